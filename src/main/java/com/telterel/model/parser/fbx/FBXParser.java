package com.telterel.model.parser.fbx;

import com.telterel.animation.Animation;
import com.telterel.animation.AnimationTrack;
import com.telterel.animation.BoneNode;
import com.telterel.animation.KeyFrame;
import com.telterel.animation.Skeleton;
import com.telterel.animation.SkeletonController;
import com.telterel.asset.loader.MaterialLoader;
import com.telterel.core.Mesh;
import com.telterel.file.FileHandle;
import com.telterel.material.Material;
import com.telterel.math.Matrix4f;
import com.telterel.math.Quaternion;
import com.telterel.math.Vector3f;
import com.telterel.scene.Entity;
import com.telterel.scene.Node;
import com.telterel.scene.SceneNode;
import com.telterel.texture.TextureManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Reads the project's own plain text model files (Models/**.data) into trees of SceneNodes.
 *
 * <pre>
 * FORMAT
 * UTF-8 text. From '#' to the end of the line is a comment. Tokens are separated by spaces or
 * tabs, and line breaks count as spaces; write one record per line as shown. Names contain no
 * spaces and are case-sensitive. Numbers are decimal ("1", "-0.5", "2.5e-3").
 * A record is a keyword followed by its fields, in this order:
 *
 * node &lt;name&gt; &lt;parentName|-&gt;
 *     Starts a SceneNode named &lt;name&gt; and makes it the current object. "-" makes it a
 *     root. Otherwise its parent is the latest node of that name defined earlier in the same
 *     file, and it is appended to that parent's children: file order is child order.
 * t &lt;x&gt; &lt;y&gt; &lt;z&gt;
 *     Local translation of the current object (node or bone), in game units: the road is the XY
 *     plane, Z is up, +Y is forward; a road piece is 1968 long, the walls are at x = -198 / 198.
 *     Default 0 0 0.
 * r &lt;qx&gt; &lt;qy&gt; &lt;qz&gt; &lt;qw&gt;
 *     Local rotation of the current object as a unit quaternion. Default 0 0 0 1.
 * s &lt;x&gt; &lt;y&gt; &lt;z&gt;
 *     Local scale of the current object. Default 1 1 1.
 * mesh &lt;materialName|-&gt; &lt;textureName&gt;
 *     Makes the current node an Entity (it must be a node, not a bone). Its Material is a clone
 *     of the material MaterialLoader loaded under &lt;materialName&gt; (the name after
 *     "material" in a .material file), or a new Material when the name is "-" or nothing is
 *     loaded under it. &lt;textureName&gt; is a bare texture name as TextureManager.getTexture
 *     takes it (no directory, no extension), and becomes frame 0 of texture unit 0 of pass 0.
 *     Every mesh names a texture, and it must be registered with TextureManager before the file
 *     is parsed (the renderer binds it). The meshes of one file that name the same material and
 *     texture share one Material object.
 * vtx &lt;count&gt; &lt;hasUv 0|1&gt;
 *     Vertices of the current mesh (after its "mesh" record), then &lt;count&gt; vertices,
 *     "x y z" (hasUv 0) or "x y z u v" (hasUv 1), one per line, in the node's local space.
 *     u v are GL texture coordinates: (0,0) is the image's top-left corner, (1,1) its
 *     bottom-right corner.
 * idx &lt;count&gt;
 *     Then &lt;count&gt; vertex indices (0-based, into this mesh's vtx list; at most 65535),
 *     three per triangle, counter-clockwise seen from the visible side (back faces are culled).
 *     Any number per line. Comes after "vtx"; the mesh is complete after it.
 *
 * A skinned mesh (skeleton and animation) follows its mesh node:
 * skin &lt;controllerName&gt; &lt;meshNodeName&gt;
 *     Starts a skeleton controller for the mesh node of that name defined earlier in the file
 *     (make it a root node). getSkeletonController(&lt;controllerName&gt;) returns it, and
 *     its getMeshNode() is that node. The records below, up to the next "skin", belong to it.
 * geom &lt;16 floats&gt;
 *     The mesh's geometric matrix (optional, default identity).
 * meshglobal &lt;16 floats&gt;
 *     The mesh's global matrix (optional, default identity).
 * bone &lt;name&gt; &lt;parentBone|-&gt;
 *     A bone of this skin, made the current object; its parent is a bone given earlier in the
 *     same skin, so parents come before children; the first bone is the root (getRootBone).
 *     Then t / r / s give its rest pose (used while no track drives it).
 * cluster &lt;linkMode&gt; &lt;n&gt;
 *     Then n pairs "&lt;vertexIndex&gt; &lt;weight&gt;" (one pair per line) of vertices that follow
 *     the current bone; vertexIndex indexes the mesh's vtx list. linkMode: 0 = NORMALIZE (a
 *     vertex's weights are divided by their sum), 1 = ADDITIVE and 2 = TOTAL1 (a vertex keeps
 *     1 - (sum of its weights) of its unposed position). Give all bones of a skin the same mode.
 *     A bone without a cluster moves no vertex (it still carries its children).
 * bind &lt;16 floats&gt;
 *     The current bone's transformMatrix: the mesh's global matrix at bind time (optional,
 *     default identity).
 * bindlink &lt;16 floats&gt;
 *     The current bone's transformLinkMatrix: the bone's global matrix at bind time (optional;
 *     default: the global matrix of the rest pose, from the t / r / s of the bone and its
 *     parents). A posed vertex is
 *     inverse(meshglobal) * boneGlobalNow * inverse(bindlink) * bind * geom * vertex,
 *     so with the defaults a vertex follows its bone's move away from the rest pose.
 * anim &lt;name&gt; &lt;keyCount&gt;
 *     The skin's one animation; then its tracks.
 * track &lt;boneName&gt;
 *     Then &lt;keyCount&gt; keys, one per line: "&lt;timeMs&gt; tx ty tz qx qy qz qw sx sy sz",
 *     the bone's local translation, rotation (unit quaternion) and scale at that time. Every track
 *     has the same key times in milliseconds, ascending and distinct, the first 0, so key i is pose
 *     i of the whole skeleton (SkeletonController.setDefaultFrame(i)). Bones without a track keep
 *     their rest pose. Give the root bone a track when the pose moves it.
 *
 * Matrices (16 floats) are in Matrix4f.m order: column-major, the translation in elements
 * 13, 14, 15 (m[12], m[13], m[14]).
 *
 * Example:
 *     node Group_a -
 *     node part Group_a
 *     t 0 10 0
 *     mesh common wheel
 *     vtx 3 1
 *     0 0 0 0 1
 *     1 0 0 1 1
 *     0 1 0 0 0
 *     idx 3
 *     0 1 2
 * </pre>
 * Each parse replaces the nodes and controllers of the previous one. getNode returns the parsed
 * instance (a root of that name first, else the latest node of that name); callers clone it when
 * they need copies.
 */
public class FBXParser {
	/**
	 * Every piece of parse state is kept in fields, so parse calls must not overlap.
	 */
	private static FBXParser INSTANCE;

	public static FBXParser getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new FBXParser();
		}
		return INSTANCE;
	}

	/**
	 * A later root of the same name replaces the earlier one here. nodes holds the latest node of
	 * every name, roots included, for "node" parents and "skin" lookups.
	 */
	private HashMap<String, SceneNode> roots = new HashMap<String, SceneNode>();
	private HashMap<String, SceneNode> nodes = new HashMap<String, SceneNode>();
	private HashMap<String, SkeletonController> controllers = new HashMap<String, SkeletonController>();
	// "material texture" -> the Material shared by the meshes of one file
	private HashMap<String, Material> materials = new HashMap<String, Material>();

	private BufferedReader reader;
	private StringTokenizer tokens;
	private String path;

	// the object t/r/s apply to, the current node and its entity
	private Node current;
	private SceneNode currentNode;
	private Entity entity;
	private float[] points;
	private float[] uvs;

	// the skin being read
	private String skinName;
	private SceneNode skinNode;
	private Skeleton skeleton;
	private HashMap<String, BoneNode> bones = new HashMap<String, BoneNode>();
	private ArrayList<BoneNode> linked = new ArrayList<BoneNode>();
	private BoneNode bone;
	private Animation animation;
	private int keyCount;
	private Matrix4f geometry = new Matrix4f();
	private Matrix4f global = new Matrix4f();

	private Vector3f v = new Vector3f();
	private Quaternion q = new Quaternion();

	/**
	 * Reads the file; the nodes and controllers of the previous parse are dropped.
	 */
	public void parse(FileHandle file) {
		// Nodes returned by an earlier parse remain usable objects; getNode just no longer finds
		// them.
		roots.clear();
		nodes.clear();
		controllers.clear();
		materials.clear();
		path = file.getPath();
		reader = new BufferedReader(new InputStreamReader(file.read()), 8192);
		tokens = null;
		current = null;
		skinName = null;
		try {
			String key;
			while ((key = next()) != null) {
				record(key);
			}
			// The last skin has no following "skin" record, so it is finished here at the end of
			// the file.
			endSkin();
			reader.close();
		} catch (IOException e) {
			// Read errors carry the file path. Number-format errors from parseInt and parseFloat
			// pass through as they are.
			throw new RuntimeException(path + ": " + e.getMessage(), e);
		} finally {
			reader = null;
		}
	}

	/**
	 * The root of that name, else the latest node of that name, else null.
	 */
	public SceneNode getNode(String name) {
		SceneNode node = roots.get(name);
		// Roots win over a child node with the same name.
		return node != null ? node : nodes.get(name);
	}

	public SkeletonController getSkeletonController(String name) {
		return controllers.get(name);
	}

	private void record(String key) throws IOException {
		if (key.equals("node")) {
			String name = next();
			String parent = next();
			SceneNode node = new SceneNode(name);
			// A root is also put into nodes below, so later records can name it as a parent or a
			// skin's mesh node.
			if (parent.equals("-")) {
				roots.put(name, node);
			} else {
				// The parent has to appear earlier in the file.
				nodes.get(parent).addChild(node);
			}
			nodes.put(name, node);
			// t, r and s now apply to this node until the next "node" or "bone".
			current = currentNode = node;
		} else if (key.equals("t")) {
			current.setLocalTranslation(nextFloat(), nextFloat(), nextFloat());
		} else if (key.equals("r")) {
			q.set(nextFloat(), nextFloat(), nextFloat(), nextFloat());
			current.setLocalRotation(q);
		} else if (key.equals("s")) {
			v.set(nextFloat(), nextFloat(), nextFloat());
			current.setLocalScale(v);
		} else if (key.equals("mesh")) {
			entity = new Entity();
			entity.setName(currentNode.name);
			// Java evaluates arguments left to right, so the first token is the material name and
			// the second the texture.
			entity.setMaterial(material(next(), next()));
			currentNode.setNodeAttribute(entity);
		} else if (key.equals("vtx")) {
			int count = nextInt();
			boolean hasUv = nextInt() != 0;
			points = new float[count * 3];
			// With hasUv 0, uvs is null. The next "idx" builds a mesh without texture coordinates.
			uvs = hasUv ? new float[count * 2] : null;
			// Reads 3 numbers per vertex, or 5 with uvs. For example, "vtx 3 1" reads 15 numbers.
			for (int i = 0; i < count; i++) {
				for (int j = 0; j < 3; j++) {
					points[i * 3 + j] = nextFloat();
				}
				if (hasUv) {
					uvs[i * 2] = nextFloat();
					uvs[i * 2 + 1] = nextFloat();
				}
			}
		} else if (key.equals("idx")) {
			int count = nextInt();
			// The vertex count comes from the latest "vtx", which must precede this "idx".
			int vertexCount = points.length / 3;
			Mesh mesh = new Mesh(vertexCount, count, uvs != null, false, false);
			for (int i = 0; i < vertexCount; i++) {
				mesh.getVertices().points().add(points[i * 3], points[i * 3 + 1], points[i * 3 + 2]);
				if (uvs != null) {
					mesh.getVertices().uvs().add(uvs[i * 2], uvs[i * 2 + 1]);
				}
			}
			for (int i = 0; i < count; i++) {
				// Indices are read token by token, so line breaks among them do not matter.
				mesh.getFaces().add(nextInt());
			}
			// The mesh goes to the entity of the latest "mesh" record.
			entity.setMesh(mesh);
		} else if (key.equals("skin")) {
			// The previous skin is finished before its state is reset for the new one.
			endSkin();
			skinName = next();
			// The mesh node must be defined earlier; endSkin reads its Entity and mesh.
			skinNode = nodes.get(next());
			skeleton = new Skeleton();
			bones.clear();
			linked.clear();
			animation = null;
			// geom and meshglobal fall back to identity for each skin.
			geometry.identity();
			global.identity();
		} else if (key.equals("geom")) {
			readMatrix(geometry);
		} else if (key.equals("meshglobal")) {
			readMatrix(global);
		} else if (key.equals("bone")) {
			String name = next();
			String parent = next();
			bone = new BoneNode();
			bone.setName(name);
			if (!parent.equals("-")) {
				// Parents are looked up only among this skin's bones, since bones is cleared at
				// every "skin".
				bone.setParent(bones.get(parent));
			}
			skeleton.addBone(bone);
			bones.put(name, bone);
			// t, r and s now set this bone's rest pose.
			current = bone;
		} else if (key.equals("cluster")) {
			// Applies to the latest "bone".
			bone.setLinkMode(nextInt());
			int n = nextInt();
			bone.linkIndeices = new int[n];
			bone.weightValues = new float[n];
			for (int i = 0; i < n; i++) {
				bone.linkIndeices[i] = nextInt();
				bone.weightValues[i] = nextFloat();
			}
		} else if (key.equals("bind")) {
			readMatrix(bone.transformMatrix);
		} else if (key.equals("bindlink")) {
			readMatrix(bone.transformLinkMatrix);
			// Marks the bone so endSkin keeps this matrix instead of the rest pose.
			linked.add(bone);
		} else if (key.equals("anim")) {
			animation = new Animation();
			animation.setName(next());
			// Every track of this animation reads this many keys.
			keyCount = nextInt();
		} else if (key.equals("track")) {
			AnimationTrack track = new AnimationTrack();
			animation.addTrack(track);
			track.bindNode(bones.get(next()));
			for (int i = 0; i < keyCount; i++) {
				// Key times are parsed as long, so they must be whole milliseconds.
				KeyFrame frame = new KeyFrame(Long.parseLong(next()));
				v.set(nextFloat(), nextFloat(), nextFloat());
				frame.setTranslate(v);
				q.set(nextFloat(), nextFloat(), nextFloat(), nextFloat());
				frame.setRotation(q);
				v.set(nextFloat(), nextFloat(), nextFloat());
				frame.setScale(v);
				track.addKeyFrame(frame);
			}
			track.update();
			// Each track sets the length again to its last key time, for example 66 for keys 0,
			// 33, 66. Tracks share key times, so they agree.
			animation.setLongth(track.getKeyFrame(keyCount - 1).getTime());
		} else {
			// An unknown keyword stops the whole parse.
			throw new RuntimeException(path + ": unknown record " + key);
		}
	}

	/**
	 * Finishes the skin being read: default bind-link matrices, then its controller.
	 */
	private void endSkin() {
		if (skinName == null) {
			return;
		}
		// Global rest matrices, parents first, for the bones without "bindlink".
		ArrayList<BoneNode> list = skeleton.getBones();
		// rest[i] belongs to the i-th bone of skeleton.getBones().
		Matrix4f[] rest = new Matrix4f[list.size()];
		for (int i = 0; i < rest.length; i++) {
			BoneNode b = list.get(i);
			rest[i] = new Matrix4f().set(b.getLocalRotation(), b.getLocalTranslation(), b.getLocalScale());
			if (b.getParent() != null) {
				// global = parentGlobal * local. This needs the parent's entry to be finished,
				// which the format's rule of parents before children provides.
				Matrix4f.multiply(rest[list.indexOf(b.getParent())], rest[i], rest[i]);
			}
			if (!linked.contains(b)) {
				b.transformLinkMatrix.set(rest[i]);
			}
		}
		// The skin's mesh node must be an Entity that received a mesh.
		Mesh mesh = ((Entity) skinNode.getNodeAttribute()).getMesh();
		SkeletonController controller = new SkeletonController(skinNode, mesh, skeleton, animation);
		controller.geometryMatrix.set(geometry);
		controller.globalMatrix.set(global);
		controllers.put(skinName, controller);
		// null marks that no skin is open, so the call at the end of parse does nothing after
		// this.
		skinName = null;
	}

	/**
	 * Clone of the loaded template (or a new Material) with the texture as frame 0, shared per
	 * material and texture name within one file.
	 */
	private Material material(String name, String texture) {
		// Names contain no spaces, so joining them with a space keeps keys distinct.
		String key = name + " " + texture;
		Material material = materials.get(key);
		if (material == null) {
			Material template = name.equals("-") ? null : MaterialLoader.getInstance().getMaterial(name);
			// Each file's shared material starts from a clone of the template.
			material = template != null ? template.clone() : new Material();
			material.getPass(0).getTextureUnit(0).addTextureFrame(TextureManager.getInstance().getTexture(texture));
			materials.put(key, material);
		}
		return material;
	}

	private void readMatrix(Matrix4f m) throws IOException {
		for (int i = 0; i < 16; i++) {
			m.m[i] = nextFloat();
		}
	}

	/**
	 * The next token, null at the end of the file.
	 */
	private String next() throws IOException {
		// Loops past blank lines and lines that are only a comment.
		while (tokens == null || !tokens.hasMoreTokens()) {
			String line = reader.readLine();
			if (line == null) {
				return null;
			}
			int comment = line.indexOf('#');
			// A comment starts at the first '#' anywhere on the line. Tokens split on spaces and
			// tabs only.
			tokens = new StringTokenizer(comment < 0 ? line : line.substring(0, comment), " \t");
		}
		return tokens.nextToken();
	}

	private float nextFloat() throws IOException {
		return Float.parseFloat(next());
	}

	private int nextInt() throws IOException {
		return Integer.parseInt(next());
	}
}
