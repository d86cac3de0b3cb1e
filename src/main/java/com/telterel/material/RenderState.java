package com.telterel.material;

/**
 * Fixed-function render settings of a material, applied by the renderer. Defaults: depth test and
 * write on, colour write on, back faces culled, premultiplied-alpha blending, no alpha test, no
 * polygon offset, no stencil test.
 */
public class RenderState implements Cloneable {
	public enum FaceCullMode {
		Off, Front, Back, FrontAndBack
	}

	/**
	 * result = src * sfactor + dst * dfactor; the factors of each mode are in GLES1Renderer.
	 */
	public enum BlendMode {
		Off, Additive, PremultAlpha, AlphaAdditive, Color, Alpha, Modulate, ModulateX2
	}

	/**
	 * These initial values are the defaults listed above; clones start from the source's current
	 * values.
	 */
	private boolean depthTest = true;
	private boolean depthWrite = true;
	private boolean colorWrite = true;
	private boolean wireframe = false;
	private boolean alphaTest = false;
	/**
	 * Read only through getAlphaFallOff().
	 */
	private float alphaFallOff = 0f;
	private boolean pointSprite = false;
	private boolean polyOffset = false;
	private float polyOffsetFactor = 0f;
	private float polyOffsetUnits = 0f;
	private boolean stencilTest = false;
	private FaceCullMode faceCullMode = FaceCullMode.Back;
	// Textures are uploaded premultiplied, so opaque texels draw as with blending off, and the
	// alpha models (shadows, flames) blend without a blend key in the material files.
	private BlendMode blendMode = BlendMode.PremultAlpha;

	public boolean isDepthTest() {
		return depthTest;
	}

	public void setDepthTest(boolean depthTest) {
		this.depthTest = depthTest;
	}

	public boolean isDepthWrite() {
		return depthWrite;
	}

	public void setDepthWrite(boolean depthWrite) {
		this.depthWrite = depthWrite;
	}

	public boolean isColorWrite() {
		return colorWrite;
	}

	public boolean isWireframe() {
		return wireframe;
	}

	public boolean isAlphaTest() {
		return alphaTest;
	}

	public float getAlphaFallOff() {
		return alphaFallOff;
	}

	public boolean isPointSprite() {
		return pointSprite;
	}

	public boolean isPolyOffset() {
		return polyOffset;
	}

	public float getPolyOffsetFactor() {
		return polyOffsetFactor;
	}

	public float getPolyOffsetUnits() {
		return polyOffsetUnits;
	}

	public boolean isStencilTest() {
		return stencilTest;
	}

	public FaceCullMode getFaceCullMode() {
		return faceCullMode;
	}

	public void setFaceCullMode(FaceCullMode faceCullMode) {
		this.faceCullMode = faceCullMode;
	}

	public BlendMode getBlendMode() {
		return blendMode;
	}

	public void setBlendMode(BlendMode blendMode) {
		this.blendMode = blendMode;
	}

	@Override
	public RenderState clone() {
		try {
			// A shallow copy is complete: every field is a primitive or an enum, so clones share
			// nothing mutable.
			return (RenderState) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
