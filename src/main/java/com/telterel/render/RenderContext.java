package com.telterel.render;

import com.telterel.material.RenderState;

import java.util.ArrayList;

/**
 * The GL state last sent by a renderer, so that unchanged state is not sent again. Starts as a
 * fresh GL context: everything off except colour and depth write, no matrix mode known yet.
 */
public class RenderContext {
	/**
	 * Highest texture unit count tracked; GLES1 devices have 2 to 4.
	 */
	private static final int MAX_TEXTURE_UNITS = 8;

	/**
	 * -1 so that the first glMatrixMode is always sent.
	 */
	public int matrixMode = -1;

	public boolean wireframe = false;
	public boolean depthTestEnabled = false;
	public boolean depthWriteEnabled = true;
	public boolean alphaTestEnabled = false;
	public boolean colorWriteEnabled = true;
	public boolean polyOffsetEnabled = false;
	/**
	 * Zero factor and units are GL's initial polygon offset.
	 */
	public float polyOffsetFactor = 0f;
	public float polyOffsetUnits = 0f;

	/**
	 * Off matches GL's default of no face culling and no blending.
	 */
	public RenderState.FaceCullMode cullMode = RenderState.FaceCullMode.Off;
	public RenderState.BlendMode blendMode = RenderState.BlendMode.Off;

	public final ArrayList<TextureUnit> textureUnits = new ArrayList<TextureUnit>();

	public RenderContext() {
		// All eight units always exist, so any index below 8 is valid even where the device has
		// fewer.
		for (int i = 0; i < MAX_TEXTURE_UNITS; i++) {
			textureUnits.add(new TextureUnit());
		}
	}

	/**
	 * State of one texture unit.
	 */
	public static class TextureUnit {
		/**
		 * True while a texture matrix other than the reset one is loaded.
		 */
		public boolean textureMatrixEnabled = false;
	}
}
