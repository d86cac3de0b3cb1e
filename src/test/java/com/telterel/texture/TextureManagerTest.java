/*
 * Builds a zip of atlas descriptions and blank generated images and serves it as the app's assets
 * through FileManager. It also installs a GL stub that records deleted texture ids. The tests then
 * check the shared TextureManager: frames and images found by bare name with their sizes and UVs,
 * GL residency counted per file, and dynamic loading spread over updateTextures calls. tearDown
 * switches dynamic loading back off, so a test that turns it on does not leave the next one
 * loading lazily.
 */
package com.telterel.texture;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.telterel.file.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import glstub.NullGL;

/**
 * The manager is one per process, so every test parses files of its own (T/...).
 */
@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest {
	private final TextureManager manager = TextureManager.getInstance();
	/**
	 * Ids passed to glDeleteTextures, in call order; the stub keeps only the first id of each
	 * call.
	 */
	private final List<Integer> deleted = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		// The test assets: the atlases of src/test/resources/textures and plain images of the given
		// sizes, served through an AssetManager over a zip.
		File zip = File.createTempFile("assets", ".zip");
		zip.deleteOnExit();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The atlas descriptions come from test resources and are stored under assets/T/, so an
		// asset path such as "T/menu.json" resolves to them.
		for (String atlas : new String[] { "menu.json", "sheet.plist", "list.alt" }) {
			out.putNextEntry(new ZipEntry("assets/T/" + atlas));
			out.write(getClass().getResourceAsStream("/textures/" + atlas).readAllBytes());
		}
		// Each entry is "name width height"; these sizes drive the wrapped-size and UV checks
		// below, e.g. menu.png at 100x60 wraps to 128x64.
		String[] images = { "menu.png 100 60", "sheet.png 64 32", "list.png 32 32", "solo.png 20 10",
				"a.png 16 16", "b.jpg 8 8", "c.png 4 4" };
		for (String image : images) {
			String[] p = image.split(" ");
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			// Only the dimensions matter, so an empty ARGB bitmap is compressed as PNG or JPEG by
			// its extension; quality 90 affects only the JPEG.
			Bitmap.createBitmap(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Bitmap.Config.ARGB_8888).compress(
					p[0].endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, data);
			out.putNextEntry(new ZipEntry("assets/T/" + p[0]));
			out.write(data.toByteArray());
		}
		out.close();
		// The AssetManager is created and pointed at the zip by reflection, since addAssetPath is
		// not part of the public SDK.
		final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
		// getApplicationContext returns the wrapper itself, so anything FileManager takes from the
		// application context still reaches the zip-backed assets.
		FileManager.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Context getApplicationContext() {
				return this;
			}

			@Override
			public AssetManager getAssets() {
				return assets;
			}
		});
		// Only deletions are recorded; every other GL call falls through to NullGL.
		TextureUtil.setGL(new NullGL() {
			@Override
			public void glDeleteTextures(int n, int[] ids, int offset) {
				deleted.add(ids[offset]);
			}
		});
	}

	@After
	public void tearDown() {
		manager.setLoadDynamic(false);
	}

	private static void assertUvs(Texture t, float u0, float v0, float u1, float v1) {
		assertEquals(u0, t.u0, 1e-6f);
		assertEquals(v0, t.v0, 1e-6f);
		assertEquals(u1, t.u1, 1e-6f);
		assertEquals(v1, t.v1, 1e-6f);
	}

	@Test
	public void jsonAtlasFramesAndImagesAreFoundByBareNameAsSoonAsParsed() {
		TextureGroup group = new TextureGroup("menu");
		manager.parseTextureArray(new String[] { "T/menu.json", "T/solo.png" }, group);

		// Frame "buttons/play.png" in a 100x60 image, whose texture is 128x64.
		Texture play = manager.getTextureByName("play");
		assertEquals(30, play.getWidth());
		assertEquals(16, play.getHeight());
		// UVs divide pixel coordinates by the 128x64 wrapped size, not the 100x60 image: x 10..40
		// gives 10/128..40/128, and y 20..36 gives 20/64..36/64.
		assertUvs(play, 10 / 128f, 20 / 64f, 40 / 128f, 36 / 64f);
		TextureFile atlas = manager.getTextureFileByUri("T/menu.png");
		assertSame(atlas, play.getTextureFile());
		assertEquals(128, atlas.getWrappedWidth());
		assertEquals(64, atlas.getWrappedHeight());

		// A trimmed frame keeps its source size and offset.
		Texture icon = manager.getTexture("icon");
		assertSame(atlas, icon.getTextureFile());
		// getWidth and getHeight report the 24x26 source size, while getTrimmedWidth gives the 20
		// pixels actually stored in the atlas, placed at offset (2, 3) within the source.
		assertEquals(24, icon.getWidth());
		assertEquals(26, icon.getHeight());
		assertEquals(20, icon.getTrimmedWidth());
		assertEquals(2f, icon.offsetX, 0f);
		assertEquals(3f, icon.offsetY, 0f);

		// An image is one texture of its real size in a power-of-two texture.
		Texture solo = manager.getTextureByName("solo");
		assertEquals(20, solo.getWidth());
		assertEquals(10, solo.getHeight());
		assertEquals(32, solo.getTextureFile().getWrappedWidth());
		// The 20x10 image wraps to 32x16, so it covers u 0..20/32 and v 0..10/16.
		assertUvs(solo, 0, 0, 20 / 32f, 10 / 16f);

		assertSame(play, group.getTexture("play"));
		assertSame(solo, group.getTexture("solo"));
		// Neither the atlas's own name nor a name with its extension is registered; only the frame
		// and image base names are.
		assertNull(manager.getTextureByName("menu"));
		assertNull(manager.getTextureByName("solo.png"));

		// A name parsed again keeps its first texture.
		TextureGroup again = new TextureGroup("again");
		manager.parseTextureArray(new String[] { "T/solo.png" }, again);
		assertSame(solo, again.getTexture("solo"));
	}

	@Test
	public void plistAndTextAtlasesGiveFramesByName() {
		manager.parseTextureArray(new String[] { "T/sheet.plist", "T/list.alt" }, new TextureGroup("sheets"));

		Texture star = manager.getTextureByName("star");
		assertEquals(10, star.getWidth());
		assertEquals(12, star.getHeight());
		// The frame sits at (4, 8), 10x12 in a 64x32 atlas, giving u 4/64..14/64 and v
		// 8/32..20/32; with the turned flag the atlas extent swaps to 12x10, so u1 becomes
		// (4+12)/64 and v1 (8+10)/32.
		assertUvs(star, 4 / 64f, 8 / 32f, 14 / 64f, 20 / 32f);
		// Turned, the same frame lies 12 wide and 10 high in the atlas.
		assertUvs(new Texture("star_turned", star.getTextureFile(), 4, 8, 10, 12, true), 4 / 64f, 8 / 32f,
				16 / 64f, 18 / 32f);

		Texture bar = manager.getTextureByName("bar");
		assertEquals(8, bar.getWidth());
		// The bar is 8 wide from x 2 and spans y 6..10 in a 32x32 atlas, so every UV is over 32.
		assertUvs(bar, 2 / 32f, 6 / 32f, 10 / 32f, 10 / 32f);
	}

	@Test
	public void fileStaysInGlWhileAnyTextureOfItIsLoaded() {
		manager.parseTextureArray(new String[] { "T/a.png" }, new TextureGroup("a"));
		Texture a = manager.getTextureByName("a");
		// A second region of the same file.
		Texture half = new Texture("a_half", a.getTextureFile(), 0, 0, 8, 8);
		// a and half hold the same TextureFile, so loads through either count against one GL
		// texture.
		TextureFile file = a.getTextureFile();

		a.load();
		int id = file.getGlBindId();
		// The first load uploads the file; the second only raises the count to 2 and keeps the
		// same id.
		assertTrue(id > 0);
		half.load();
		assertEquals(id, file.getGlBindId());
		assertEquals(2, file.getRefCount());

		a.unload();
		assertEquals(id, file.getGlBindId());
		assertTrue(deleted.isEmpty());
		half.unload();
		// -1 marks a file that is not in GL; the id reaches glDeleteTextures only when the last
		// holder unloads.
		assertEquals(-1, file.getGlBindId());
		assertEquals(id, (int) deleted.get(0));

		// Unloading more than was loaded does not drive the count below zero.
		half.unload();
		a.load();
		assertEquals(1, file.getRefCount());
		assertTrue(file.getGlBindId() > 0);
		a.unload();
	}

	@Test
	public void dynamicLoadsWaitForUpdateTexturesOneFilePerFrame() {
		TextureGroup group = new TextureGroup("dynamic");
		manager.parseTextureArray(new String[] { "T/b.jpg", "T/c.png" }, group);
		TextureFile b = manager.getTextureByName("b").getTextureFile();
		TextureFile c = manager.getTextureByName("c").getTextureFile();

		manager.setLoadDynamic(true);
		// With dynamic loading on, group.load only queues the files, and nothing reaches GL until
		// updateTextures runs.
		group.load();
		assertEquals(-1, b.getGlBindId());
		assertFalse(manager.isAllTextureLoaded());

		// Each updateTextures call uploads one queued file: b on this call, c on the next;
		// isAllTextureLoaded turns true only when the queue is empty.
		manager.updateTextures();
		assertTrue(b.getGlBindId() > 0);
		assertEquals(-1, c.getGlBindId());
		assertFalse(manager.isAllTextureLoaded());
		manager.updateTextures();
		assertTrue(c.getGlBindId() > 0);
		assertTrue(manager.isAllTextureLoaded());

		// A file unloaded while still queued leaves the queue without reaching GL.
		group.unload();
		group.load();
		manager.getTextureByName("c").unload();
		// This update uploads b and drops c, which was unloaded before its turn, so the queue ends
		// empty while c stays at -1.
		manager.updateTextures();
		assertTrue(manager.isAllTextureLoaded());
		assertTrue(b.getGlBindId() > 0);
		assertEquals(-1, c.getGlBindId());
		manager.getTextureByName("b").unload();
	}
}
