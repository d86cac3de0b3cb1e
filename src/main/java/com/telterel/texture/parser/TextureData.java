/*
 * Mutable, pooled record for one atlas frame: its name, source image, pixel region, rotation and
 * trimming data. getTemp takes an instance from the shared pool, releaseTemp returns it.
 */
package com.telterel.texture.parser;

import com.telterel.file.FileHandle;
import com.telterel.util.ObjectPool;

public class TextureData
{
	public String name;
	public FileHandle imageFile;
	public int u0_coord;
	public int v0_coord;
	public int width;
	public int height;
	public boolean isRotated = false;

	// trimmed sprites also carry their original size and offset
	public boolean isTrimmed = false;

	public int original_width;
	public int original_height;
	// Top left corner coordinates of given sprite within original file
	public int offset_x;
	public int offset_y;
	public int imageWidth;
	public int imageHeight;

	private TextureData()
	{

	}

	public static TextureDataPool pool = new TextureDataPool();

	public static TextureData getTemp()
	{
		// Coordinates, width, height and original size are not cleared here, so each parser must
		// set them for every entry it allocates.
		TextureData data = (TextureData) TextureData.pool.pop();
		data.imageFile = null;
		data.imageWidth = 0;
		data.imageHeight = 0;
		data.name = null;
		data.isRotated = false;
		data.isTrimmed = false;
		data.offset_x = 0;
		data.offset_y = 0;
		return data;
	}

	public static void releaseTemp(TextureData temp)
	{
		TextureData.pool.push(temp);
	}

	public static class TextureDataPool extends ObjectPool
	{
		@Override
		public Object createInstance()
		{
			return new TextureData();		
		}
	}
}
