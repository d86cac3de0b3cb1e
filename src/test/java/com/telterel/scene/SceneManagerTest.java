/*
 * Tests SceneManager's draw order and Node's transform and parent rules. The render test gives
 * each entity a texture with its own GL id and a GL class that logs glBindTexture, so the list of
 * binds shows the order of drawing across material queues. The node tests check setWorldTransform
 * under a moved parent and that addChild takes a child away from its former parent.
 */
package com.telterel.scene;

import static org.junit.Assert.*;

import com.telterel.BaseGame;
import com.telterel.Racing;
import com.telterel.core.Mesh;
import com.telterel.material.Material;
import com.telterel.math.Vector3f;
import com.telterel.model.SimpleEntity;
import com.telterel.render.GLES1Renderer;
import com.telterel.scene.camera.PerspectiveCamera;
import com.telterel.texture.EmptyTextureFile;
import com.telterel.texture.Texture;
import com.telterel.texture.TextureFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import glstub.NullGL;

public class SceneManagerTest {
	/** Each entity's texture has its own GL id, so the binds tell the draw order. */
	private final List<Integer> bound = new ArrayList<Integer>();

	private static Texture texture(int glId) {
		TextureFile file = new EmptyTextureFile("scene/" + glId, 4, 4);
		// The preset bind id is the number the test expects to see in the bind log for this
		// entity.
		file.setGlBindId(glId);
		return new Texture("scene" + glId, file, 0, 0, 4, 4);
	}

	private static SceneNode entity(int queue, int glId) {
		Material material = new Material();
		material.setQueueID(queue);
		// The queue decides when the entity draws, and its texture's id marks it in the log.
		material.getPass(0).getTextureUnit(0).addTextureFrame(texture(glId));
		Entity entity = new Entity();
		entity.setMesh(new Mesh(3, 3, true, false, false));
		entity.setMaterial(material);
		SceneNode node = new SceneNode("e" + glId);
		node.setNodeAttribute(entity);
		return node;
	}

	@Test
	public void entitiesDrawByQueueThenInVisitOrder() {
		Racing.game = new BaseGame() {
			@Override
			protected void updateModel() {
			}
		};
		SceneManager manager = new SceneManager();
		((GLES1Renderer) manager.getRenderManager().getRenderer()).setGL(new NullGL() {
			@Override
			public void glBindTexture(int target, int id) {
				bound.add(id);
			}
		});
		manager.getRenderManager().setCamera(new PerspectiveCamera());

		SceneNode root = new SceneNode("root");
		root.addChild(entity(60, 1));
		root.addChild(entity(40, 2));
		root.addChild(entity(50, 3));
		root.addChild(entity(50, 4));
		SceneNode hidden = entity(10, 5);
		// The hidden node has the lowest queue, 10, yet id 5 never shows, so invisible nodes are
		// left out.
		hidden.setVisibility(false);
		root.addChild(hidden);
		// A simple entity goes to the main queue, 50, like an entity of a new Material.
		SimpleEntity simple = new SimpleEntity();
		simple.setTexture(texture(6));
		SceneNode flat = new SceneNode("flat");
		flat.setNodeAttribute(simple);
		root.addChild(flat);
		manager.addRootSceneNode(root);

		// Traced: queue 40 gives id 2; queue 50 holds e3, e4 and the simple entity (6), drawn 6,
		// 4, 3; queue 60 gives id 1.
		manager._renderScene();
		// Lower queues first; within a queue, children are visited last first.
		assertEquals(Arrays.asList(2, 6, 4, 3, 1), bound);

		// The queues are rebuilt every frame.
		bound.clear();
		((Entity) ((SceneNode) root.getChild("e1")).getNodeAttribute()).getMaterial().setQueueID(0);
		manager._renderScene();
		// With e1 moved to queue 0 it draws first, and the rest keep their order.
		assertEquals(Arrays.asList(1, 2, 6, 4, 3), bound);
	}

	@Test
	public void worldTranslationIsSetUnderTheParentAndKeepsTheScale() {
		Node parent = new Node();
		parent.setLocalTranslation(10, 0, 0);
		Node child = new Node();
		child.setLocalScale(new Vector3f(2, 2, 2));
		parent.addChild(child);
		parent._update();

		// A world x of 15 under a parent at x=10 gives a local x of 5.
		child.setWorldTransform(new Vector3f(15, 0, 0));
		assertEquals(5, child.getLocalTranslation().x, 1e-4f);
		// The world matrix is read only after _update runs again.
		parent._update();
		// m[12] holds the x move and m[0] the x scale, which stays at the child's 2.
		assertEquals(15, child.getWorldMatrix().m[12], 1e-4f);
		assertEquals(2, child.getWorldMatrix().m[0], 1e-4f);
	}

	@Test
	public void aNodeAddedToAnotherParentLeavesTheFirst() {
		Node first = new Node(), second = new Node(), child = new Node();
		first.addChild(child);
		second.addChild(child);
		assertEquals(0, first.getChildCount());
		// The indexed addChild also takes the child from its current parent and sets the new
		// parent.
		first.addChild(child, 0);
		assertEquals(0, second.getChildCount());
		assertSame(first, child.getParent());
	}
}
