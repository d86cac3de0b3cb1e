/*
 * Describes a region of an atlas TextureFile, which may be trimmed and rotated, and maps the
 * region's own pixel coordinates to atlas UVs. A region's local coordinates span the original
 * untrimmed frame (width by height), while the packed pixels cover only trimmedWidth by
 * trimmedHeight, starting at offsetX/offsetY. A rotated region lies in the atlas with its axes
 * swapped, so the X and Y lookups trade places. The file's wrapped size scales every UV, and
 * loading and registration are handed to the texture manager.
 */
package com.telterel.texture;

import com.telterel.Racing;
import com.telterel.math.Rectangle;
import com.telterel.math.Vector2f;
import com.telterel.ui.font.ttf.util.ITextureMapper;
import com.telterel.vos.Uv;

public class Texture implements ITexture, ITextureMapper{
	private String name;
	/**
	 * updateUVInfo overwrites these defaults in the constructor with the corners of the packed
	 * rectangle.
	 */
	public float u0 = 0, v0 = 0, u1 = 1, v1 = 1;
	protected final TextureFile textureFile;
	protected boolean isRotated = false;
	protected boolean isTrimmed = false;
	
	/**
	 * x and y are the region's origin in the atlas, and width and height are the untrimmed frame
	 * size, not the packed size.
	 */
	public final int x, y, width, height;
	public final int trimmedWidth, trimmedHeight;
	/**
	 * offsetX/offsetY give where the trimmed pixels begin inside the untrimmed frame.
	 */
	public final float offsetX, offsetY;
	
	public Texture(String key, TextureFile file, int x, int y, int width, int height) {
		this(key, file, x, y, width, height, false);
	}
	
	public Texture(String key, TextureFile file, int x, int y, int width, int height, boolean isRotated) {
		// Without trimming, the offsets are 0 and the untrimmed size equals the given size.
		this(key, file, x, y, width, height, isRotated, false, 0, 0, width, height);
	}
	
	public Texture(String key, TextureFile file, int x, int y, int trimmedWidth, int trimmedHeight, boolean isRotated, boolean isTrimmed, int offsetX, int offsetY, int originWidth, int originHeight) {
		this.name = key;
		
		// The file is checked before any field is set, because updateUVInfo divides by this file's
		// wrapped size.
		if(file == null) {
			throw new TextureException("no file for " + key);
		}
		
		this.textureFile = file;
		this.width = originWidth;
		this.height = originHeight;
		
		this.trimmedWidth = trimmedWidth;
		this.trimmedHeight = trimmedHeight;
		this.x = x;
		this.y = y;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		
		this.isTrimmed = isTrimmed;
		this.isRotated = isRotated;
		
		updateUVInfo();
	}
	
	public String getKey() {
		return name;
	}
	
	public void setKey(String key) {
		name = key;
	}
	
	@Override
	public TextureType getType() {
		return TextureType.Texture;
	}

	public TextureFile getTextureFile() {
		return textureFile;
	}
	
	public boolean isRotated() {
		return isRotated;
	}
	
	public void setRotated(boolean isRotated) {
		this.isRotated = isRotated;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getTrimmedWidth() {
		return trimmedWidth;
	}
	
	public int getTrimmedHeight() {
		return trimmedHeight;
	}
	
	@Override
	public float getGLX(float x) {
		return getPicX(x);
	}

	@Override
	public float getGLY(float y) {
		// Flips y from a top-down origin to the bottom-up OpenGL origin: with height 64, y 10
		// becomes 54.
		return getPicY(height - y);
	}
	
	public void getUVInGL(float x, float y, Uv result) {
		Vector2f v = new Vector2f(x, height - y); //convert to opengl coordinate
		
		Vector2f p = new Vector2f();
		if(isRotated) {
			// When rotated, local x runs along atlas y and local y runs backwards along atlas x:
			// with this.x 0, offsetY 0, trimmedHeight 20 and v.y 5, p.x is 15.
			p.y = this.y - offsetX + v.x;
			p.x = this.x + (offsetY + trimmedHeight) - v.y;
		} else {
			// Unrotated, x 32, offsetX 4 and local x 10 give atlas x 38, which becomes u 38/128 =
			// 0.296875 in a file 128 wide.
			p.x = this.x - offsetX + v.x;
			p.y = this.y - offsetY + v.y;
		}
		
		textureFile.getTexture(p.x, p.y, result);
	}
	

	public void getUVInGL(Vector2f v, Uv result) {
		getUVInGL(v.x, v.y, result);
	}
	
	public float getPicX(float x) {
		clampX(x);
		// The clamp methods only throw and change nothing, so x passes through as given.
		return isRotated ? textureFile.getTextureY(this.y - offsetX + x) : textureFile.getTextureX(this.x - offsetX + x);  
	}
	
	public float getPicY(float y) {
		clampY(y);
		// Rotated, local y maps back along atlas x, so getTextureX is used and the result is a u
		// value.
		return isRotated ? textureFile.getTextureX(this.x + (offsetY + trimmedHeight) - y) : textureFile.getTextureY(this.y - offsetY + y);
	}
	
	public void getUVInPic(float x, float y, Uv result) {
		// For a rotated region, getPicY gives the atlas-x part and getPicX the atlas-y part, so
		// they are stored in u and v the other way round.
		if(isRotated) {
			result.u = getPicY(y);
			result.v = getPicX(x);
		} else {
			result.u = getPicX(x);
			result.v = getPicY(y);
		}
	}
	
	private void clampX(float x) {
		// Any x outside [offsetX, offsetX + trimmedWidth] makes it throw a RuntimeException, so
		// lookups reach only the packed pixels.
		if(x < offsetX || x > offsetX + trimmedWidth)  {
			throw new RuntimeException("x value error: " + x + " texture: " + this);
		}
	}
	
	private void clampY(float y) {
		if(y < offsetY || y > offsetY + trimmedHeight) {
			throw new RuntimeException("y value error: " + y + " texture: " + this);
		}
	}
	
	public Rectangle getTrimmedRect(Rectangle result) {
		// Gives the trimmed area in the frame with a bottom-left origin: height 64, offsetY 4 and
		// trimmedHeight 50 give y 10.
		result.set(this.offsetX, height - this.offsetY - this.trimmedHeight, this.trimmedWidth, this.trimmedHeight);
		return result;
	}
	
	@Override
	public void load() {
		// Loading and unloading go through the static Racing.textureManager, while register goes
		// through TextureManager.getInstance().
		Racing.textureManager.load(this);
	}
	
	@Override
	public void unload() {
		Racing.textureManager.unload(this);
	}
	
	private void updateUVInfo() {
		// UVs are taken against the power-of-two wrapped size, not the image size; x 32 over width
		// 128 gives 0.25. A rotated region lies in the atlas with its width and height swapped.
		this.u0 = (float) x / textureFile.getWrappedWidth();
		this.v0 = (float) y / textureFile.getWrappedHeight();
		this.u1 = (float) (x + (isRotated ? trimmedHeight : trimmedWidth)) / textureFile.getWrappedWidth();
		this.v1 = (float) (y + (isRotated ? trimmedWidth : trimmedHeight)) / textureFile.getWrappedHeight();
	}
	
	@Override
	public String toString() {
		return "{ key: " + name +  " isRotated: " + isRotated + 
				" isTrimmed: " + isTrimmed +
				" trimmedWH: [" + trimmedWidth + ", " + trimmedHeight + "] " + 
				"originalWH: [" + width + ", " + height + "] " + 
				"offsetXY: [" + offsetX + ", " + offsetY + "] " +
				"UV0: [" + u0 + ", " + v0 + "] " + 
				"UV1: [" + u1 + ", " + v1 + "]}";
	}
	
	@Override
	public void clear() {
	}

	@Override
	public void register() {
		TextureManager.getInstance().registerTexture(this);
	}
	
}
