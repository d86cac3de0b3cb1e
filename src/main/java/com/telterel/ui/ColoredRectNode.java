/*
 * Draws a solid rectangle in the node's colour by rebuilding its own SimpleEntity whenever the
 * size, colour or alpha changes.
 */
package com.telterel.ui;

import com.telterel.math.Color4f;
import com.telterel.math.Rectangle;
import com.telterel.model.SimpleEntity;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.QuadFiller;

/**
 * draw simple colored rectangle
 */
public class ColoredRectNode extends FlatSceneNode {

    public ColoredRectNode() {

        _entity = new SimpleEntity();
        _usePredefinedEntity = true;
    }

    @Override
    public void setColor(Color4f color4f) {
        super.setColor(color4f);
        // Colour and alpha are written into the quad's vertex data, so changing either one
        // rebuilds the quad through the size-change hook.
        handleWidthHeightChange();
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        handleWidthHeightChange();
    }

    /**
     * rebuild entity
     */
    @Override
    protected void handleWidthHeightChange() {
        super.handleWidthHeightChange();

        // The rectangle is taken from a shared pool and given back once QuadFiller has filled the
        // entity; it spans from the origin to the current width and height.
        Rectangle rect = Rectangle.getTemp();
        rect.set(0, 0, _width, _height);

        QuadFiller.getInstance().getColoredRect(rect, _color, _entity);

        Rectangle.releaseTemp(rect);
    }


}
