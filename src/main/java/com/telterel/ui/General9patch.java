/*
 * Stretches a texture to any size in both directions by cutting it into a 3x3 grid: corners keep
 * their texture size, edge cells stretch along one axis and the middle stretches along both. Two
 * NineGrids hold the cuts, one in texture space taken from the center rectangle and one in output
 * space taken from the current size. Each grid stores only its left-bottom and right-top corner
 * rectangles, and all nine cells are derived from those. rebind refills the nine quads of the
 * entity made by init every time the size changes.
 */
package com.telterel.ui;

import com.telterel.math.Rectangle;
import com.telterel.math.Vector2f;
import com.telterel.model.SimpleEntity;
import com.telterel.scene.flat.QuadFiller;
import com.telterel.texture.Texture;
import com.telterel.ui.layout.AlignType;

import javax.microedition.khronos.opengles.GL10;

/**
 * support any output size (only more than Padding)
 *
 */
public class General9patch extends NinePatch {

    /**
     * Each of the nine cells is drawn as two unindexed triangles, so it needs six vertices.
     */
    private static final int QUAD_COUNT = 9;
    private static final int VERTEX_COUNT = QUAD_COUNT * 6;

    /**
     * |lb|   |  |
     * +--+---+--+
     * |  |   |  |
     * +--+---+--+
     * |  |   |rt|
     * +--+---+--+
     */
    private NineGrid vertexGrid = new NineGrid();
    /**
     * |lb|   |  |
     * +--+---+--+
     * |  |   |  |
     * +--+---+--+
     * |  |   |rt|
     * +--+---+--+
     */
    private NineGrid textureGrid;

    public General9patch(Texture t) {
        super(t);
        // NineGrid leaves lb and rt null, and rebind and getRect dereference them, so both grids
        // get their rectangles here.
        vertexGrid.lb = new Rectangle();
        vertexGrid.rt = new Rectangle();

        textureGrid = new NineGrid();
        textureGrid.lb = new Rectangle();
        textureGrid.rt = new Rectangle();
    }

    @Override
    public float getMinWidth() {
        // The minimum is the sum of the fixed corner widths, so the stretched middle can shrink to
        // zero but no further; for example, paddings 8 and 12 give a minimum width of 20.
        return getLeftPadding() + getRightPadding();
    }

    @Override
    public float getMinHeight() {
        return getBottomPadding() + getTopPadding();
    }

    @Override
    protected void init() {
        SimpleEntity entity = QuadFiller.getInstance().getTextureEntity(QUAD_COUNT, null);
        entity.setTexture(getTexture());
        setEntity(entity);
    }

    @Override
    protected void rebind() {
        SimpleEntity entity = getEntity();
        Texture texture = getTexture();

        // zero entity, otherwise can't place after it some thing
        entity.postionZero();

        // The left-bottom corner is the same rectangle in the texture and in the output: it starts
        // at the origin and is sized by the left and bottom paddings.
        textureGrid.lb.set(0, 0, getLeftPadding(), getBottomPadding());
        vertexGrid.lb.set(0, 0, getLeftPadding(), getBottomPadding());

        // In the texture the right-top corner starts at the center rectangle's right and top
        // edges; in the output it is moved to the current size minus the paddings. For example, a
        // 64-wide texture with a center right edge of 48 and a width of 200 gives texture x 48 and
        // output x 184, both 16 wide.
        textureGrid.rt.set(centerRect.getRight(), centerRect.getTop(), getRightPadding(), getTopPadding());
        vertexGrid.rt.set(
                getWidth() - getRightPadding(),
                getHeight() - getTopPadding(),
                getRightPadding(),
                getTopPadding()
        );

        // Cells are appended in this order: up the left column, across the top, down the right
        // column, then the bottom center, with the center last.
        addQuad(AlignType.LEFT_BOTTOM, texture, entity);
        addQuad(AlignType.LEFT_CENTER, texture, entity);
        addQuad(AlignType.LEFT_TOP, texture, entity);

        addQuad(AlignType.CENTER_TOP, texture, entity);
        addQuad(AlignType.RIGHT_TOP, texture, entity);
        addQuad(AlignType.RIGHT_CENTER, texture, entity);
        addQuad(AlignType.RIGHT_BOTTOM, texture, entity);
        addQuad(AlignType.CENTER_BOTTOM, texture, entity);
        addQuad(AlignType.CENTER, texture, entity);

        entity.postionZero();

        // All 54 vertices are drawn as plain triangles without an index buffer.
        entity.setRenderVerticesCount(VERTEX_COUNT);
        entity.setUseIndices(false);
        entity.setRenderType(GL10.GL_TRIANGLES);
    }

    private void addQuad(AlignType type, Texture texture, SimpleEntity entity) {
        QuadFiller filler = QuadFiller.getInstance();

        // Both rectangles come from a pool and are released after the quad is added.
        Rectangle vertexRect = Rectangle.getTemp();
        Rectangle textureRect = Rectangle.getTemp();
        vertexGrid.getRect(type, vertexRect);
        textureGrid.getRect(type, textureRect);

        filler.addOriginalQuad(vertexRect, textureRect, texture, entity);

        Rectangle.releaseTemp(textureRect);
        Rectangle.releaseTemp(vertexRect);
    }

    @Override
    public void setWidthHeight(float w, float h) {
        // An unchanged size skips the rebuild; smaller sizes are raised to the minimum, so a width
        // of 10 with paddings 8 and 12 becomes 20.
        if (w == _width && h == _height) return;

        super.setWidthHeight(
                w < getMinWidth() ? getMinWidth() : w,
                h < getMinHeight() ? getMinHeight() : h
        );
    }

    /**
     * helper class for describing 9 patch grids
     */
    public class NineGrid {
        /**
         * Outer left-bottom
         */
        Rectangle lb;
        /**
         * Outer right-top
         */
        Rectangle rt;

        /**
         * A cell's bounds combine the grid's edges: the x edges are lb left, lb right, rt left and
         * rt right, and the y edges are lb bottom, lb top, rt bottom and rt top. For example,
         * CENTER runs from lb's right-top corner to rt's left-bottom corner. The result is written
         * into the given rect, which is also returned; any other AlignType throws.
         */
        public Rectangle getRect(AlignType type, Rectangle rect) {
            Vector2f tempLB = Vector2f.getTemp();
            Vector2f tempRT = Vector2f.getTemp();

            switch (type) {
                case LEFT_BOTTOM:
                    tempLB.set(lb.getLeft(), lb.getBottom());
                    tempRT.set(lb.getRight(), lb.getTop());
                    break;
                case LEFT_CENTER:
                    tempLB.set(lb.getLeft(), lb.getTop());
                    tempRT.set(lb.getRight(), rt.getBottom());
                    break;
                case LEFT_TOP:
                    tempLB.set(lb.getLeft(), rt.getBottom());
                    tempRT.set(lb.getRight(), rt.getTop());
                    break;
                case RIGHT_BOTTOM:
                    tempLB.set(rt.getLeft(), lb.getBottom());
                    tempRT.set(rt.getRight(), lb.getTop());
                    break;
                case RIGHT_CENTER:
                    tempLB.set(rt.getLeft(), lb.getTop());
                    tempRT.set(rt.getRight(), rt.getBottom());
                    break;
                case RIGHT_TOP:
                    tempLB.set(rt.getLeft(), rt.getBottom());
                    tempRT.set(rt.getRight(), rt.getTop());
                    break;
                case CENTER:
                    tempLB.set(lb.getRight(), lb.getTop());
                    tempRT.set(rt.getLeft(), rt.getBottom());
                    break;
                case CENTER_TOP:
                    tempLB.set(lb.getRight(), rt.getBottom());
                    tempRT.set(rt.getLeft(), rt.getTop());
                    break;
                case CENTER_BOTTOM:
                    tempLB.set(lb.getRight(), lb.getBottom());
                    tempRT.set(rt.getLeft(), lb.getTop());
                    break;
                default:
                    throw new RuntimeException("not supported type: " + type);
            }

            rect.setFromVertices(tempLB, tempRT);

            Vector2f.releaseTemp(tempLB);
            Vector2f.releaseTemp(tempRT);
            return rect;
        }

    }


}
