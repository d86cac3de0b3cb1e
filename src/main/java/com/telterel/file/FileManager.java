package com.telterel.file;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;

/**
 * Turns relative paths into FileHandles. Must be given a Context by init() at the game's start,
 * before any file is read.
 */
public class FileManager {

	/**
	 * Asset: the app's packaged assets (the default); Internal: the app's private storage;
	 * External: the app's folder on external storage.
	 */
	public enum FileType {
		Asset, Internal, External
	}

	private Context mContext;

	private FileManager() {
	}

	public static FileManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public static void init(Context context) {
		// Keeps the application context, so the singleton never holds an Activity.
		getInstance().mContext = context.getApplicationContext();
	}

	public AssetManager getAssetManager() {
		// Before init() mContext is null and this throws NullPointerException.
		return mContext.getAssets();
	}

	/** An asset. Creating a handle never checks that the file exists. */
	public FileHandle FileHandle(String path) {
		// Asset is the default type.
		return new FileHandle(path, FileType.Asset);
	}

	public FileHandle FileHandle(String path, FileType type) {
		return new FileHandle(path, type);
	}

	/** The folder that Internal and External paths are relative to; null for assets. */
	File getRoot(FileType type) {
		switch (type) {
		case Internal:
			return mContext.getFilesDir();
		case External:
			// A null argument gives the app's top folder on external storage.
			return mContext.getExternalFilesDir(null);
		default:
			return null;
		}
	}

	/**
	 * The holder class loads on the first getInstance(), so the instance is made lazily and JVM
	 * class initialisation makes it thread-safe.
	 */
	private static class SingletonHolder {
		public static final FileManager INSTANCE = new FileManager();
	}
}
