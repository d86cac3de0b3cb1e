package com.telterel.render;

import com.telterel.core.Mesh;
import com.telterel.material.RenderState;
import com.telterel.math.Color4f;
import com.telterel.math.Matrix4f;
import com.telterel.model.SimpleEntity;
import com.telterel.texture.Texture;

/**
 * Backend-neutral rendering contract. Matrix setters combine into modelview = view * world.
 */
public interface IRenderer {
	
	/**
	 * configure viewport
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setViewPort(int x, int y, int width, int height);
	
	/**
	 * configure world matrix
	 * @param pMatrix matrix to be set
	 */
	public void setWorldMatrix(Matrix4f pMatrix);
	
	/**
	 * configure view matrix
	 * @param pMatrix
	 */
	public void setViewMatrix(Matrix4f pMatrix);
	
	/**
	 * configure projection matrix
	 * @param pMatrix
	 */
	public void setProjectionMatrix(Matrix4f pMatrix);
	
	// configure texture
	public void setTexture(int unit,boolean use,Texture pTexture);
	
	/**
	 * The matrix applies to the unit's texture coordinates.
	 */
	public void setTextureMatrix(int unit, Matrix4f pMatrix);
	
	/**
	 * Each flag selects one buffer. When all three are false, nothing is cleared.
	 */
	public void clearBuffers(boolean color, boolean depth, boolean stencil);
	
	public void setBackgroundColor(Color4f pColor);
	
	public void renderMesh(Mesh pMesh);
	
	/**
	 * Implementations may skip any state that already matches what was last applied.
	 */
	public void applyRenderState(RenderState pPass);
	
	public void renderSimpleMesh(SimpleEntity pEntity);
	
}
