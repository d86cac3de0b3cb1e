package com.telterel.ui;

import com.telterel.math.Rectangle;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.texture.Texture;

/**
 * Simple 9patch component with stretch parts
 * Stretch mods available too
 * <p/>
 *
 */
public abstract class NinePatch extends FlatSceneNode {
    /**
     * Stretch image along all axes
     */
    public static final int STRETCH_ALL = 0;
    /**
     * Stretch image along height, use texture width
     */
    public static final int STRETCH_HEIGHT = 1;
    /**
     * Stretch image along width, use texture height
     */
    public static final int STRETCH_WIDTH = 2;

    protected Rectangle centerRect;

    public NinePatch(Texture t) {
        centerRect = new Rectangle();
        // init runs from the base constructor, before subclass fields are assigned, so init must
        // not read them.
        init();
        bindTexture(t);
    }

    protected void bindTexture(Texture t) {
        // The base setter is used so the subclass rebind is not run before the stretch area is
        // set.
        super.setWidthHeight(t.getWidth(), t.getHeight());
        setTexture(t);
        // expand to all bitmap (could be w1=w2, h1=h2)
        centerRect.set(0, 0, t.getWidth(), t.getHeight());
    }

    public static NinePatch create9P(Texture t) {
        return new General9patch(t);
    }

    public static NinePatch create9P(Texture t, int type) {
        NinePatch patch;
        switch (type) {
            case STRETCH_HEIGHT:
                // STRETCH_HEIGHT gives a vertical sweep and STRETCH_WIDTH a horizontal one.
                patch = new Sweep9patch(t, false);
                break;
            case STRETCH_WIDTH:
                patch = new Sweep9patch(t, true);
                break;
            case STRETCH_ALL:
            default:
                // Unknown types fall back to stretching along both axes.
                patch = new General9patch(t);
        }
        return patch;
    }

    /**
     * Sets the stretchable area of the texture
     *
     * @param x  left of stretch area
     * @param y  bottom of stretch area
     * @param sw width of stretch area
     * @param sh height of stretch area
     */
    public void setStretch(float x, float y, float sw, float sh) {
        // Changing the stretch area does not rebind; a later size change applies it.
        centerRect.set(x, y, sw, sh);
    }

    public void setStretch(float sw, float sh) {
        // Centres the stretch area, e.g. texture 64 wide with sw 20 gives x 22.
        float x = (getTexture().getWidth() - sw) / 2;
        float y = (getTexture().getHeight() - sh) / 2;

        centerRect.set(x, y, sw, sh);
    }

    /**
     * Exclude stretchable part (center of image an be replaced with stripes)
     */
    public void setStretchPadding(float leftPadding, float topPadding, float rightPadding, float bottomPadding) {
        // Paddings are measured inward from each texture edge, e.g. width 64 with right padding 10
        // puts the area's right edge at 54.
        centerRect.setFromVertices(
                leftPadding,
                bottomPadding,
                getTexture().getWidth() - rightPadding,
                getTexture().getHeight() - topPadding
        );
    }

    public void setStretchPadding(float px, float py) {
        setStretchPadding(px, py, px, py);
    }

    public void setStretchPadding(float p) {
        setStretchPadding(p, p, p, p);
    }

    public Rectangle getCenterRect() {
        return centerRect;
    }

    public float getOriginalWidth() {
        return getTexture().getWidth();
    }

    public float getMinWidth() {
        return getOriginalWidth();
    }

    public float getOriginalHeight() {
        return getTexture().getHeight();
    }

    public float getMinHeight() {
        return getOriginalHeight();
    }

    public float getLeftPadding() {
        return centerRect.getLeft();
    }

    public float getRightPadding() {
        // Right padding is what lies past the stretch area, e.g. 64 - 54 = 10.
        return getOriginalWidth() - centerRect.getRight();
    }

    public float getBottomPadding() {
        return centerRect.getBottom();
    }

    public float getTopPadding() {
        return getOriginalHeight() - centerRect.getTop();
    }

    /**
     * Resize of current Object
     *
     * @param w the new width
     * @param h the new height
     */
    @Override
    public void setWidthHeight(float w, float h) {
        // Every resize rebuilds the geometry.
        super.setWidthHeight(w, h);
        rebind();
    }

    protected abstract void init();

    protected abstract void rebind();
}
