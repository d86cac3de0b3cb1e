/*
 * Robolectric tests write material text into internal storage through FileManager and feed it to
 * the shared MaterialLoader, then look materials up by name. They check per-block settings and the
 * replacement of a material when it is loaded again. They also check that parse errors name the
 * file path and line number.
 */
package com.telterel.asset.loader;

import static org.junit.Assert.*;

import com.telterel.asset.AssetInfo;
import com.telterel.file.FileHandle;
import com.telterel.file.FileManager;
import com.telterel.material.Material;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialLoaderTest {
	/**
	 * This is a single shared loader, so materials stay registered between loads and between
	 * tests.
	 */
	private final MaterialLoader loader = MaterialLoader.getInstance();

	@Before
	public void setUp() {
		// FileManager needs the application before any handle is made.
		FileManager.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Writes the text as UTF-8 to an internal file, creating its folders, and wraps the handle for
	 * the loader.
	 */
	private static AssetInfo file(String name, String text) throws Exception {
		FileHandle handle = FileManager.getInstance().FileHandle(name, FileManager.FileType.Internal);
		handle.getFile().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(handle.getFile());
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.close();
		return new AssetInfo(handle);
	}

	@Test
	public void blocksBecomeMaterialsFoundByName() throws Exception {
		// The material text comes from the test classpath.
		String text = new String(getClass().getResourceAsStream("/materials/test.material").readAllBytes(),
				StandardCharsets.UTF_8);
		loader.load(file("Materials/test.material", text));

		Material road = loader.getMaterial("road");
		assertEquals(42, road.getQueueID());
		assertTrue(road.getRenderState().isDepthWrite());
		assertTrue(road.getRenderState().isDepthTest());
		Material flame = loader.getMaterial("flame");
		// flame has the queue id of a fresh Material, with depth write and depth test both off.
		assertEquals(new Material().getQueueID(), flame.getQueueID());
		assertFalse(flame.getRenderState().isDepthWrite());
		assertFalse(flame.getRenderState().isDepthTest());
		assertNull(loader.getMaterial("none"));

		// Loading a name again replaces it.
		loader.load(file("Materials/again.material", "material road\nsetQueueID 7\n"));
		// A second file naming road gives a new object with queue id 7, while flame, absent from
		// that file, keeps its object.
		assertNotSame(road, loader.getMaterial("road"));
		assertEquals(7, loader.getMaterial("road").getQueueID());
		assertSame(flame, loader.getMaterial("flame"));
	}

	@Test
	public void badLinesNameFileAndLine() throws Exception {
		String[] bad = { "setQueueID 3", "material m\n\nsetBlend Alpha", "material m\nsetDepthTest" };
		String[] line = { ":1:", ":3:", ":2:" };
		for (int i = 0; i < bad.length; i++) {
			try {
				loader.load(file("Materials/bad.material", bad[i]));
				fail(bad[i]);
			} catch (RuntimeException e) {
				// Each message must hold the path followed by ":line:".
				assertTrue(e.getMessage(), e.getMessage().contains("Materials/bad.material" + line[i]));
			}
		}
	}
}
