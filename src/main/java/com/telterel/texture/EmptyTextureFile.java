/*
 * Texture file of an explicit size that is put on the GPU through
 * TextureUtil.uploadEmptyTextureToHardware instead of the regular upload.
 */
package com.telterel.texture;

import com.telterel.file.FileHandle;
import com.telterel.file.FileManager;

public class EmptyTextureFile extends TextureFile {
	protected EmptyTextureFile(FileHandle file) {
		super(file);
	}
	
	public EmptyTextureFile(String uri, int w, int h)  {
		// w and h become the wrapped size directly, and no bitmap bounds are read.
		super(FileManager.getInstance().FileHandle(uri), w, h);
	}
	
	@Override
	public void uploadToHardware() {
		glBindId = TextureUtil.uploadEmptyTextureToHardware(this);
	}
}
