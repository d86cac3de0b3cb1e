/*
 * Satisfies IRenderer with empty method bodies, so every call made through this class returns
 * without issuing any GL call or changing any state. Unlike GLES1Renderer, it has no setGL,
 * setClearDepth, restoreTextureMatrix or resetToRenderState.
 */
package com.telterel.render;

import com.telterel.core.Mesh;
import com.telterel.material.RenderState;
import com.telterel.math.Color4f;
import com.telterel.math.Matrix4f;
import com.telterel.model.SimpleEntity;
import com.telterel.texture.Texture;

public class GLES2Renderer implements IRenderer {

	private RenderContext context = new RenderContext();

	//current world, view, model view and projection matrix
	private Matrix4f mWorldMatrix = new Matrix4f();
	private Matrix4f mViewMatrix = new Matrix4f();
	private Matrix4f mModelViewMatrix = new Matrix4f();
	private Matrix4f mProjectionMatrix = new Matrix4f();

	@Override
	public void setViewPort(int x, int y, int width, int height) {

	}

	@Override
	public void setWorldMatrix(Matrix4f pMatrix) {

	}

	@Override
	public void setViewMatrix(Matrix4f pMatrix) {

	}

	@Override
	public void setProjectionMatrix(Matrix4f pMatrix) {

	}

	@Override
	public void setTexture(int index, boolean use, Texture pTexture) {

	}

	@Override
	public void setTextureMatrix(int unit, Matrix4f pMatrix) {

	}

	@Override
	public void clearBuffers(boolean color, boolean depth, boolean stencil) {

	}

	@Override
	public void setBackgroundColor(Color4f pColor) {

	}

	@Override
	public void renderMesh(Mesh pMesh) {

	}

	/**
	 * Accepts any RenderState, including one with stencil test on, without throwing, unlike the
	 * GLES1 version.
	 */
	@Override
	public void applyRenderState(RenderState pPass) {

	}

	@Override
	public void renderSimpleMesh(SimpleEntity pEntity) {

	}
}
