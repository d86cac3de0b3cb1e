/*
 * Robolectric tests for FBXParser, reading model files copied from test resources. The first
 * checks the node tree, transforms, meshes and material sharing after a parse. The second checks
 * skinned vertices at fixed key-frame poses, and the third drives an animation from a hand-set
 * game clock. The parser comes from getInstance, and the skin test expects each parse to drop the
 * nodes of the previous file. FileManager is set up with the Robolectric application before any
 * handle is made.
 */
package com.telterel.model.parser.fbx;

import static org.junit.Assert.*;

import com.telterel.BaseGame;
import com.telterel.Racing;
import com.telterel.animation.Animation;
import com.telterel.animation.AnimationStack;
import com.telterel.animation.SkeletonController;
import com.telterel.asset.AssetInfo;
import com.telterel.asset.loader.MaterialLoader;
import com.telterel.core.Mesh;
import com.telterel.core.system.Time;
import com.telterel.file.FileHandle;
import com.telterel.file.FileManager;
import com.telterel.material.Material;
import com.telterel.math.Quaternion;
import com.telterel.math.Vector3f;
import com.telterel.scene.Entity;
import com.telterel.scene.SceneNode;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FBXParserTest {
	private final FBXParser parser = FBXParser.getInstance();

	@Before
	public void setUp() {
		// The file helper builds internal-storage handles through FileManager, so it is set up
		// before each test.
		FileManager.init(RuntimeEnvironment.getApplication());
	}

	/** Copies a test resource into internal storage and returns its handle. */
	private FileHandle file(String name) throws Exception {
		// The parser reads through a FileHandle, so the classpath resource is copied to internal
		// storage first; REPLACE_EXISTING lets several tests copy the same file.
		FileHandle handle = FileManager.getInstance().FileHandle("models/" + name, FileManager.FileType.Internal);
		handle.getFile().getParentFile().mkdirs();
		InputStream in = getClass().getResourceAsStream("/models/" + name);
		Files.copy(in, handle.getFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		return handle;
	}

	private static void assertVector(float x, float y, float z, Vector3f v) {
		assertEquals(x, v.x, 1e-4f);
		assertEquals(y, v.y, 1e-4f);
		assertEquals(z, v.z, 1e-4f);
	}

	private static void assertPoint(Mesh mesh, int i, float x, float y, float z) {
		// Points are packed as x,y,z per vertex, so vertex i starts at index 3i.
		assertEquals(x, mesh.getVertices().points().buffer().get(i * 3), 1e-4f);
		assertEquals(y, mesh.getVertices().points().buffer().get(i * 3 + 1), 1e-4f);
		assertEquals(z, mesh.getVertices().points().buffer().get(i * 3 + 2), 1e-4f);
	}

	private static Material material(SceneNode node) {
		return ((Entity) node.getNodeAttribute()).getMaterial();
	}

	@Test
	public void modelFileBecomesNamedTreeWithTransformsAndMaterials() throws Exception {
		// The material file is loaded before the model, so materials the model names can be found
		// by the loader.
		MaterialLoader.getInstance().load(new AssetInfo(file("group.material")));
		parser.parse(file("group.data"));

		SceneNode group = parser.getNode("Group_a");
		assertEquals(3, group.getChildCount());
		assertEquals("wheel", group.getChild(0).name);
		assertEquals("frame", group.getChild(1).name);
		assertEquals("dingwei", group.getChild(2).name);
		// The group node has no attribute; its mesh children carry an Entity.
		assertNull(group.getNodeAttribute());
		assertVector(0, 0, 5, group.getLocalTranslation());

		SceneNode wheel = (SceneNode) group.getChild("wheel");
		// getNode finds a node anywhere in the tree by name and returns the same object the parent
		// holds.
		assertSame(wheel, parser.getNode("wheel"));
		assertVector(1, 2, 3, wheel.getLocalTranslation());
		assertVector(2, 2, 2, wheel.getLocalScale());
		Quaternion r = wheel.getLocalRotation();
		// z and w both 0.7071 is a 90-degree turn about z.
		assertEquals(0.70710677f, r.z, 1e-5f);
		assertEquals(0.70710677f, r.w, 1e-5f);
		SceneNode locator = (SceneNode) group.getChild("dingwei");
		assertNull(locator.getNodeAttribute());
		assertVector(0, -40, 60, locator.getLocalTranslation());

		// Meshes: node-local vertices, optional uvs, indices.
		Mesh wheelMesh = ((Entity) wheel.getNodeAttribute()).getMesh();
		assertTrue(wheelMesh.hasUvs());
		assertEquals(3, wheelMesh.getFaces().getDrawCount());
		assertPoint(wheelMesh, 1, 1, 0, 0);
		assertEquals(1f, wheelMesh.getVertices().uvs().buffer().get(1), 0);
		Mesh frameMesh = ((Entity) ((SceneNode) group.getChild(1)).getNodeAttribute()).getMesh();
		assertFalse(frameMesh.hasUvs());
		assertPoint(frameMesh, 2, 0, 2, 0);

		// A loaded material is cloned with the texture as frame 0, shared by the same name and
		// texture; an unknown one ("-") is a new Material.
		Material body = material(wheel);
		assertEquals(42, body.getQueueID());
		assertEquals(1, body.getPass(0).getTextureUnit(0).getTextureFrameCount());
		assertSame(body, material((SceneNode) group.getChild(1)));
		// The node's material is a copy: the loader's own body still has zero texture frames,
		// while the copy has one.
		assertNotSame(MaterialLoader.getInstance().getMaterial("body"), body);
		assertEquals(0, MaterialLoader.getInstance().getMaterial("body").getPass(0).getTextureUnit(0).getTextureFrameCount());
		Material other = material(parser.getNode("Other"));
		// A material the loader doesn't know keeps the default queue of a new Material but still
		// gets the texture frame.
		assertEquals(new Material().getQueueID(), other.getQueueID());
		assertEquals(1, other.getPass(0).getTextureUnit(0).getTextureFrameCount());
		// An unknown name gives null rather than an exception.
		assertNull(parser.getNode("missing"));
	}

	@Test
	public void keyFramePoseMovesTheWeightedVertices() throws Exception {
		parser.parse(file("skin.data"));
		assertNull("a parse replaces the previous file's nodes", parser.getNode("Group_a"));
		SkeletonController sc = parser.getSkeletonController("girl");
		assertSame(parser.getNode("girl_mesh"), sc.getMeshNode());
		Mesh mesh = sc.getMesh();
		// The controller's mesh is the very object the mesh node's entity holds, so posing it
		// changes what that node draws.
		assertSame(((Entity) sc.getMeshNode().getNodeAttribute()).getMesh(), mesh);

		// Pose 1: hip moved 5 along x, arm turned 90 degrees about z (BaseMode caches after posing).
		sc.setDefaultFrame(1);
		mesh.cacheVertices();
		// Vertex 0 goes from (1,0,0) at rest to (6,0,0), the hip's 5-unit move along x.
		assertPoint(mesh, 0, 6, 0, 0);
		assertPoint(mesh, 1, 5, 1, 10);
		// Vertex 2 starts where vertex 1 does, at (1,0,10), yet lands at (5.5,0.5,10), halfway
		// between the hip-only place (6,0,10) and vertex 1's (5,1,10).
		assertPoint(mesh, 2, 5.5f, 0.5f, 10);
		assertPoint(mesh, 3, 2, 2, 2);
		assertVector(5, 0, 0, sc.getSkeleton().getRootBone().getLocalTranslation());

		// Pose 0 is the rest pose: skinning starts from the unposed vertices again.
		sc.setDefaultFrame(0);
		// Going back to pose 0 restores the rest positions, so a pose is not applied on top of the
		// last one.
		assertPoint(mesh, 0, 1, 0, 0);
		assertPoint(mesh, 1, 1, 0, 10);
		assertPoint(mesh, 2, 1, 0, 10);
	}

	@Test
	public void playsFromItsStartTimeAndKeepsThePoseWhenStopped() throws Exception {
		final Time clock = new Time();
		// Racing.game becomes a game whose getGameTime returns clock, so the test sets the time by
		// hand; finally resets the static field for later tests.
		Racing.game = new BaseGame() {
			@Override
			protected void updateModel() {
			}

			@Override
			public Time getGameTime() {
				return clock;
			}
		};
		try {
			parser.parse(file("skin.data"));
			SkeletonController sc = parser.getSkeletonController("girl");
			sc.setDefaultFrame(0);
			Animation anim = sc.getAnimation();
			// One stack from 0 to 100 ms, made current, not looping and switched on.
			anim.addAnimationStack(new AnimationStack(0L, 100L));
			anim.setCurrentStack(0);
			anim.animationLoop(false);
			anim.setAnimationStackState(true);

			clock.setMilliSeconds(1000);
			sc.setInitTime(1000);
			sc.update();
			// Before playAnimation, an update leaves vertex 0 at rest.
			assertPoint(sc.getMesh(), 0, 1, 0, 0);
			sc.playAnimation();
			clock.setMilliSeconds(1050);
			sc.update();
			// 50 ms after the start time of 1000, not 50 ms after clock zero, vertex 0 has moved
			// to 3.5.
			assertPoint(sc.getMesh(), 0, 3.5f, 0, 0);

			sc.stopAnimation();
			clock.setMilliSeconds(1100);
			sc.update();
			// After stopAnimation, more time does not move the mesh; it keeps the pose it had when
			// stopped.
			assertPoint(sc.getMesh(), 0, 3.5f, 0, 0);
		} finally {
			Racing.game = null;
		}
	}
}
