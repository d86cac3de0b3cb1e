/*
 * Widget that shows a single texture at a chosen size; blockTouchDown adds a listener that reports
 * touch-downs as handled.
 */
package com.telterel.ui;

import com.telterel.texture.Texture;
import com.telterel.texture.TextureManager;

/**
 * Simple widget showing a single texture
 *
 */
public class ImageView extends AbstractWidget {

    /**
     * No texture is set here, so only the size is set.
     */
    public ImageView(float width, float height) {
        setWidthHeight(width, height);
    }

    public ImageView(String tex) {
        // The texture is looked up by name, and its own width and height become the widget's size.
        Texture texture = TextureManager.getInstance().getTextureByName(tex);
        setTexture(texture);
        setWidthHeight(texture.getWidth(), texture.getHeight());
    }

    public ImageView(Texture texture) {
        this(
                texture.getWidth(), texture.getHeight(),
                texture);
    }

    public ImageView(float width, float height, Texture texture) {
        setTexture(texture);
        setWidthHeight(width, height);
    }

    /**
     * Each call adds one more listener to the widget.
     */
    public void blockTouchDown() {
        ImageViewListener listener = new ImageViewListener(this);
        addOnTouchListener(listener);

    }

    protected class ImageViewListener extends BaseTouchListener {
        public ImageViewListener(AbstractWidget source) {
            super(source);
        }


        /**
         * Returns true for every touch-down this listener receives.
         */
        @Override
        public boolean onTouchDown(WidgetTouchEvent event, AbstractWidget widget) {

            // block touch down
            return true;
        }


    }
}
