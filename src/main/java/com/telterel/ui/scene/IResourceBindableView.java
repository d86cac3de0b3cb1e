package com.telterel.ui.scene;

import com.telterel.texture.TextureGroup;

/**
 * Implemented by nodes that can hold a texture group and load it while attached to the scene tree.
 */
public interface IResourceBindableView {

    /**
     * bind texture atlas resource to this node
     */
    public void bindTextureGroup(TextureGroup texGroup);

}
