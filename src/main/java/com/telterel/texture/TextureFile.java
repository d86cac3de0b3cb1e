/*
 * Holds one texture image and its GPU state: the wrapped size used as the UV denominator, the GL
 * texture id, a reference count, and filter and wrap settings. The wrapped size comes either from
 * the bitmap bounds, rounded with FastMath.nextPOT, or from an explicit width and height.
 * uploadToHardware stores the id returned by TextureUtil. setFilter and setWrap mark the
 * parameters dirty, and only setParametersDirty can clear that flag, so other code can apply the
 * new settings to GL when it sees the flag set.
 */
package com.telterel.texture;

import android.graphics.BitmapFactory;
import android.opengl.GLES10;

import com.telterel.file.FileHandle;
import com.telterel.math.FastMath;
import com.telterel.vos.Uv;

public class TextureFile {
	public enum TextureFilter {
		Nearest				(GLES10.GL_NEAREST),
		Linear				(GLES10.GL_LINEAR),
		MipMap				(GLES10.GL_LINEAR_MIPMAP_LINEAR),
		MipMapNearestNearest(GLES10.GL_NEAREST_MIPMAP_NEAREST),
		MipMapLinearNearest	(GLES10.GL_LINEAR_MIPMAP_NEAREST),
		MipMapNearestLinear	(GLES10.GL_NEAREST_MIPMAP_LINEAR),
		MipMapLinearLinear	(GLES10.GL_LINEAR_MIPMAP_LINEAR);
		
		final int glEnum;
		
		TextureFilter(int glEnum) {
			this.glEnum = glEnum;
		}
		
		public boolean isMipMap() {
			// Every constant except Nearest and Linear counts as mipmap, which is five of the
			// seven; MipMap and MipMapLinearLinear share one GL constant.
			return glEnum != GLES10.GL_NEAREST && glEnum != GLES10.GL_LINEAR;
		}
		
		public int getGLEnum() {
			return glEnum;
		}
	}
	
	public enum TextureWrap {
		ClampToEdge (GLES10.GL_CLAMP_TO_EDGE),
		Repeat		(GLES10.GL_REPEAT);
		
		final int glEnum;
		
		TextureWrap(int glEnum) {
			this.glEnum = glEnum;
		}
		
		public int getGLEnum() {
			return glEnum;
		}
	}
	/**
	 * Defaults are linear filtering both ways and repeat wrapping on both axes.
	 */
	TextureFilter minFilter = TextureFilter.Linear;
	TextureFilter magFilter = TextureFilter.Linear;
	TextureWrap uWrap = TextureWrap.Repeat;
	TextureWrap vWrap = TextureWrap.Repeat;
	/**
	 * Starts false, so the defaults are not flagged as changed.
	 */
	boolean parametersDirty = false;
	
	protected final FileHandle file;
	/**
	 * Is -1 after every constructor, through resetGlBindId, until an upload stores a real id.
	 */
	protected int glBindId;


	protected int refCount;
	protected int wrappedWidth;
	protected int wrappedHeight;

	
	/**
	 * w and h become the wrapped size as given.
	 */
	protected TextureFile(int w, int h) {
		// This constructor leaves file null, so getUri would fail on it and TextureFileCache.put
		// rejects it.
		this.file = null;
		wrappedWidth = w;
		wrappedHeight = h;
		resetGlBindId();
	}
	
	protected TextureFile(FileHandle file) {
		this.file = file;
		BitmapFactory.Options opts = TextureParser.getOptions(file);
		// Only the decoded bounds from TextureParser.getOptions are used here, to size the wrapped
		// area.
		wrappedWidth = FastMath.nextPOT(opts.outWidth);
		wrappedHeight = FastMath.nextPOT(opts.outHeight);
		resetGlBindId();
	}
	
	protected TextureFile(FileHandle file, int w, int h) {
		this.file = file;
		wrappedWidth = w;
		wrappedHeight = h;
		resetGlBindId();
	}
	
	public FileHandle getFile() {
		return file;
	}
	
	public String getUri() {
		return file.getUri();
	}
	
	public int getGlBindId() {
		return glBindId;
	}
	
	public void setGlBindId(int id) {
		this.glBindId = id;
	}
	
	public void resetGlBindId() {
		this.glBindId = -1;
	}
	
	public int getRefCount() {
		return refCount;
	}
	
	public int getWrappedWidth() {
		return wrappedWidth;
	}
	
	public int getWrappedHeight() {
		return wrappedHeight;
	}
	
	public TextureFilter getMinFilter() {
		return minFilter;
	}

	public TextureFilter getMagFilter() {
		return magFilter;
	}
	
	public TextureWrap getUWrap() {
		return uWrap;
	}

	public TextureWrap getVWrap() {
		return vWrap;
	}
	
	public void setWrap(TextureWrap u, TextureWrap v) {
		this.uWrap = u;
		this.vWrap = v;
		setParametersDirty(true);
	}
	
	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		setParametersDirty(true);
	}
	
	public boolean isParametersDirty() {
		return parametersDirty;
	}

	public void setParametersDirty(boolean parametersDirty) {
		this.parametersDirty = parametersDirty;
	}
	
	public float getTextureX(float x) {
		// Turns a pixel into a UV, for example 64 in a 256-wide file gives 0.25; a wrapped size of
		// 0 gives Infinity or NaN, because this is float division.
		return x / wrappedWidth;
	}

	public float getTextureY(float y) {
		return y / wrappedHeight;
	}
	
	public void getTexture(float x, float y, Uv uv) {	
			// Writes into the given Uv rather than allocating a new one, with the same scaling as
			// getTextureX and getTextureY.
			uv.u = x / wrappedWidth;
			uv.v = y / wrappedHeight;
	}
	
	public void uploadToHardware() {
		// EmptyTextureFile overrides this with its own upload call.
		this.glBindId = TextureUtil.uploadTextureToHardware(this);
	}
	
	public void increaseRefCount() {
		this.refCount++;
	}
	
	public void decreaseRefCount() {
		this.refCount--;
	}
	
	@Override
	public String toString() {
		return "TextureFile [file=" + file + ", glBindId=" + glBindId
				+ ", refCount=" + refCount + ", wrappedWidth=" + wrappedWidth
				+ ", wrappedHeight=" + wrappedHeight + ", minFilter="
				+ minFilter + ", magFilter=" + magFilter + ", uWrap=" + uWrap
				+ ", vWrap=" + vWrap + ", parametersDirty=" + parametersDirty
				+ "]";
	}
	
	
}
