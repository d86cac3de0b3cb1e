/*
 * Draws a bar as a gradient quad that fills a fraction of its width, plus an outline drawn as
 * lines in the end colour, and then any children. Both quads are resized to the full width times
 * the value, and this happens both in setValue and when the widget resizes.
 */
package com.telterel.ui;

import com.telterel.Racing;
import com.telterel.math.Color4f;
import com.telterel.math.FastMath;
import com.telterel.math.Vector2f;
import com.telterel.model.ColoredQuad;

import javax.microedition.khronos.opengles.GL10;

public class ProgressBar  extends AbstractWidget {

    /**
     * This is the filled fraction of the width; it starts full at 1 and is not clamped.
     */
    private float value = 1f;
    protected ColoredQuad mDrawable;
    protected ColoredQuad mDrawableFrame;

    public ProgressBar(float width, float height) {
        this(width, height, "#FF0000", "#000099");
    }

    public ProgressBar(float width, float height, String beginColor, String endColor) {
        mDrawable = new ColoredQuad(width, height,
                new Color4f().setFromHexString(beginColor),
                new Color4f().setFromHexString(endColor));

        mDrawable.setOrigin(new Vector2f(0f, .5f));

        mDrawableFrame = new ColoredQuad(width, height,
                new Color4f().setFromHexString(endColor),
                new Color4f().setFromHexString(endColor));

        mDrawableFrame.setOrigin(new Vector2f(0f, .5f));
        // The frame is rendered with GL_LINES rather than as a filled quad.
        mDrawableFrame.setRenderType(GL10.GL_LINES);

        // Size is stored directly here, without calling setWidthHeight.
        _width = width;
        _height = height;
    }

    public void setValue(float v) {
        // Changes smaller than 0.001 are ignored; for example, going from 0.5 to 0.5004 keeps the
        // old value and skips the resize.
        if (FastMath.abs(value - v) < 1e-3) return;
        value = v;


        mDrawable.resize(_width * value, _height);
        // The frame gets the same fraction as the fill; for example, width 200 at 0.25 makes both
        // 50 wide.
        mDrawableFrame.resize(_width * value, _height);

    }

    protected void drawSprites() {
        if (mDrawableFrame != null)
            mDrawableFrame.draw();

        if (mDrawable != null)
            mDrawable.draw();

        // Children are drawn through the global GL handle after both quads.
        drawChildren(Racing.gl);
    }

    @Override
    public void resize() {
        super.resize();

        // The current fraction is applied again after the widget's size changes.
        mDrawable.resize(_width * value, _height);
        mDrawableFrame.resize(_width * value, _height);
    }
}
