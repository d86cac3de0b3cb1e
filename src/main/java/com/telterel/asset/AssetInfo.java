package com.telterel.asset;

import com.telterel.file.FileHandle;

/**
 * Names one asset file for a loader.
 */
public class AssetInfo {
	private final FileHandle file;

	/**
	 * The handle is kept as given; nothing is opened or checked here.
	 */
	public AssetInfo(FileHandle file) {
		this.file = file;
	}

	public FileHandle getFile() {
		return file;
	}
}
