package com.telterel.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A path of a given FileType. Nothing here throws a checked exception: failures to read become
 * RuntimeExceptions.
 */
public class FileHandle {
	private final String mPath;
	private final FileManager.FileType mType;

	/**
	 * Package-private: handles come from FileManager.FileHandle().
	 */
	FileHandle(String path, FileManager.FileType type) {
		mPath = path;
		mType = type;
	}

	/** The relative path as given. */
	public String getPath() {
		return mPath;
	}

	/**
	 * The key of the texture-file cache. It is the path: atlas parsers look files up by
	 * getPath().
	 */
	public String getUri() {
		// The type is not part of the key, so the same path as Asset and as Internal shares one
		// cache entry.
		return mPath;
	}

	public FileManager.FileType getType() {
		return mType;
	}

	/** The text after the last dot of the file name, without the dot; "" when there is none. */
	public String getExtension() {
		int dot = mPath.lastIndexOf('.');
		// The dot must come after the last '/'. "dir.v2/file" and "file" give "", and "file."
		// gives "".
		return dot > mPath.lastIndexOf('/') ? mPath.substring(dot + 1) : "";
	}

	/** The file for Internal and External handles; null for assets. */
	public File getFile() {
		File root = FileManager.getInstance().getRoot(mType);
		return root == null ? null : new File(root, mPath);
	}

	public InputStream read() {
		try {
			if (mType == FileManager.FileType.Asset) {
				return FileManager.getInstance().getAssetManager().open(mPath);
			}
			// Internal and External files are opened from getRoot(type) plus the path.
			return new FileInputStream(getFile());
		} catch (IOException e) {
			// The checked exception becomes unchecked with its cause kept. The message reads like
			// "Asset:img/a.png".
			throw new RuntimeException("can not read " + this, e);
		}
	}

	/** The whole file as UTF-8 text. */
	public String readString() {
		// Opened outside the try: if opening fails, read() has already thrown and there is nothing
		// to close.
		InputStream in = read();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				out.write(chunk, 0, n);
			}
			// Decoding runs after all bytes are in, so a UTF-8 character split across two
			// 4096-byte chunks stays whole.
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException("can not read " + this, e);
		} finally {
			// Close runs on every path. A failed close is swallowed, so it cannot replace the
			// result or the first exception.
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	public boolean exist() {
		if (mType != FileManager.FileType.Asset) {
			return getFile().exists();
		}
		try {
			// An asset can only be checked by opening it; the stream is closed at once.
			FileManager.getInstance().getAssetManager().open(mPath).close();
			return true;
		} catch (IOException e) {
			// Any IOException counts as "does not exist".
			return false;
		}
	}

	@Override
	public String toString() {
		return mType + ":" + mPath;
	}
}
