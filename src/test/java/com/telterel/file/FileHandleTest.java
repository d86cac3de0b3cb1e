/*
 * Robolectric tests check how FileManager maps names to FileHandles. Internal handles resolve
 * under the app's files folder, External handles under its external files folder, and handles made
 * without a type read the APK assets. The tests cover existence, UTF-8 reads, extensions, and
 * unchecked failures that come only when a missing file is read.
 */
package com.telterel.file;

import static org.junit.Assert.*;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileHandleTest {
	private Application app;
	/**
	 * This instance is taken when the test object is built, before setUp calls init; handles are
	 * made only after init.
	 */
	private final FileManager files = FileManager.getInstance();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		FileManager.init(app);
	}

	/**
	 * Creates the parent folders and writes the text as UTF-8.
	 */
	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	@Test
	public void internalAndExternalFilesLiveInTheirOwnStorage() throws Exception {
		FileHandle internal = files.FileHandle("save/account", FileManager.FileType.Internal);
		FileHandle external = files.FileHandle("save/account", FileManager.FileType.External);
		// The same relative path resolves under two different roots.
		assertEquals(new File(app.getFilesDir(), "save/account"), internal.getFile());
		assertEquals(new File(app.getExternalFilesDir(null), "save/account"), external.getFile());
		assertFalse(internal.exist());

		write(internal.getFile(), "flash \u00e9");
		write(external.getFile(), "sdcard");
		assertTrue(internal.exist());
		// The accented character round-trips, so readString decodes the bytes as UTF-8.
		assertEquals("flash \u00e9", internal.readString());
		assertEquals("sdcard", external.readString());
	}

	@Test
	public void missingFilesFailUncheckedOnlyWhenRead() {
		// Making a handle never checks the file: fonts use a name that is not in the assets.
		FileHandle asset = files.FileHandle("fonts/textbuffer.jpg");
		assertFalse(asset.exist());
		FileHandle internal = files.FileHandle("none.txt", FileManager.FileType.Internal);
		// Both an asset and an internal file must fail the same way when missing.
		for (FileHandle handle : new FileHandle[] { asset, internal }) {
			try {
				handle.read();
				fail("read of " + handle);
			} catch (RuntimeException expected) {
				// unchecked, as the parsers do not catch IOException
			}
		}
	}

	@Test
	public void assetHandlesAreKeyedByPathAndReadTheApkAssets() throws Exception {
		// A file the game ships.
		FileHandle font = files.FileHandle("Fonts/entsani.ttf");
		// getUri returns the path as given.
		assertEquals("Fonts/entsani.ttf", font.getUri());
		assertEquals("ttf", font.getExtension());
		// A dot in a folder name does not count, so a last part without a dot has an empty
		// extension.
		assertEquals("", files.FileHandle("Models.v1/scene").getExtension());
		assertTrue(font.exist());
		InputStream in = font.read();
		// Reading at least one byte shows that the stream reaches the shipped asset.
		assertTrue(in.read() != -1);
		in.close();
	}
}
