/*
 * Stretches a texture along one axis only by cutting it into three bands. When horizontal, the
 * left and right bands keep their texture width and the middle band stretches to fill the width,
 * while the height stays at the texture height. Otherwise the bottom, middle and top bands do the
 * same vertically. Band edges in the texture come from the center rectangle, and rebind refills
 * the three quads after each accepted resize or change of orientation.
 */
package com.telterel.ui;

import com.telterel.math.Vector2f;
import com.telterel.model.SimpleEntity;
import com.telterel.scene.flat.QuadFiller;
import com.telterel.texture.Texture;

/**
 * Implementation with use 3 bands from image
 *
 */
public class Sweep9patch extends NinePatch {

    private boolean _horizontal = true;

    /**
     * @param t
     * @param horizontal set horizontal sweep 9patrn
     */
    public Sweep9patch(Texture t, boolean horizontal) {
        super(t);
        this._horizontal = horizontal;
    }
    public Sweep9patch(Texture t) {
        this(t, true);
    }


    public void setHorizontal(boolean h) {
        // This is true only when h differs from the current orientation, so passing the same value
        // does nothing.
        if (!h == this._horizontal) {
            this._horizontal = h;
            rebind();
        }
    }

    @Override
    public float getMinWidth() {
        // Only the stretched axis gets a minimum built from the paddings; the fixed axis falls
        // back to the texture size.
        return _horizontal ?
                getLeftPadding() + getRightPadding()
                : super.getMinWidth();
    }

    @Override
    public float getMinHeight() {
        return !_horizontal ?
                getBottomPadding() + getTopPadding()
                : super.getMinHeight();

    }

    @Override
    protected void init() {
        // One quad per band.
        SimpleEntity entity = QuadFiller.getInstance().getTextureEntity(3, null);
        entity.setTexture(getTexture());
        setEntity(entity);
    }

    @Override
    protected void rebind() {
        getEntity().postionZero();
        Vector2f vlb = Vector2f.getTemp();
        Vector2f vrt = Vector2f.getTemp();
        Vector2f tlb = Vector2f.getTemp();
        Vector2f trt = Vector2f.getTemp();
        // For example, a 64x32 texture with a center rectangle from x 16 to 48 and a width of 200
        // gives output bands at x 0–16, 16–184 and 184–200, mapped to texture x 0–16, 16–48 and
        // 48–64.
        if (_horizontal) {
            vlb.set(0, 0);
            vrt.set(centerRect.getLeft(), getHeight());
            tlb.set(0, 0);
            trt.set(centerRect.getLeft(), getOriginalHeight());
            QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, getTexture(), getEntity());

            vlb.set(centerRect.getLeft(), 0);
            vrt.set(getWidth() - getRightPadding(), getHeight());
            tlb.set(centerRect.getLeft(), 0);
            trt.set(centerRect.getRight(), getOriginalHeight());
            QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, getTexture(), getEntity());

            vlb.set(getWidth() - getRightPadding(), 0);
            vrt.set(getWidth(), getHeight());
            tlb.set(centerRect.getRight(), 0);
            trt.set(getOriginalWidth(), getOriginalHeight());
            QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, getTexture(), getEntity());
        } else {
            // The vertical bands are bottom, middle and top, each spanning the full width.
            vlb.set(0, 0);
            vrt.set(getWidth(), getBottomPadding());
            tlb.set(0, 0);
            trt.set(getOriginalWidth(), getBottomPadding());
            QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, getTexture(), getEntity());

            vlb.set(0, getBottomPadding());
            vrt.set(getWidth(), getHeight() - getTopPadding());
            tlb.set(0, getBottomPadding());
            trt.set(getOriginalWidth(), centerRect.getTop());
            QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, getTexture(), getEntity());

            vlb.set(0, getHeight() - getTopPadding());
            vrt.set(getWidth(), getHeight());
            tlb.set(0, centerRect.getTop());
            trt.set(getOriginalWidth(), getOriginalHeight());
            QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, getTexture(), getEntity());
        }
        Vector2f.releaseTemp(vlb);
        Vector2f.releaseTemp(vrt);
        Vector2f.releaseTemp(tlb);
        Vector2f.releaseTemp(trt);
        getEntity().postionZero();
    }

    @Override
    public void setWidthHeight(float w, float h) {
        if (w == _width && h == _height) return;
        // The fixed axis is forced to the texture size whatever the caller passed, and the
        // stretched axis is raised to its minimum; the early return compares the requested values
        // before this adjustment.
        if (_horizontal) {
            h = getOriginalHeight();
            if (w < getMinWidth()) w = getMinWidth();
        } else {
            w = getOriginalWidth();
            if (h < getMinHeight()) h = getMinHeight();
        }
        super.setWidthHeight(w, h);
    }

}
