/*
 * Base scene-tree node. It holds a parent link, an ordered child list and a local translation,
 * rotation and scale, from which it derives its local and world matrices. Setters only set the
 * RF_LOCAL_TRANSFORM bit, and getLocalMatrix or _update rebuild the matrix lazily. _update then
 * recomputes the world matrix from the parent's world matrix and recurses into the children, so a
 * parent must be updated before its children. The world setters work the other way and derive
 * local values from a given world pose. Each node draws its ID from a shared generator.
 */
package com.telterel.scene;

import com.telterel.math.Matrix4f;
import com.telterel.math.Quaternion;
import com.telterel.math.Vector3f;
import com.telterel.util.UniqueIDGenerator;

import java.util.ArrayList;

/**
 * Node 是所有场景树节点的基类
 * 它维护有一颗树，树上的每个Node通过世界坐标系进行变换（Node的loaclMatrix根据localTransform计算出来，worldMatrix由该Node的localMatrix和其父Node的worldMatrix累乘而得）
 * 因此会调用_update() 进行必要的递归操作
 */
public class Node implements Cloneable
{
	/** 当localTransform被修改时刷新localMatrix */
	protected final static int RF_LOCAL_TRANSFORM = 1;
	/** 当 worldTransform被修改时刷新 worldMatrix */
	protected final static int RF_WORLD_TRANSFORM =  2;
	protected final static int RF_BOUND = 4;
	/** 光源列表失效时刷新 */
	protected final static int RF_LIGHTLIST = 8;

	/**
	 * One generator shared by Node and all its subclasses, so their IDs come from a single
	 * sequence; NodeAttribute has its own separate generator.
	 */
	static UniqueIDGenerator idTaker = new UniqueIDGenerator();
	
	public String name;

	/**
	 * 该Node在树中的层次
	 */
	protected int level = 0;

	/**
	 * 父Node
	 */
	protected Node parent = null;

	/**
	 * Node相对于父Node的变换矩阵的分解参数
	 */
	protected Vector3f localTranslation = new Vector3f();
	protected Quaternion localRotation = new Quaternion();
	protected Vector3f localScaling = new Vector3f(1f,1f,1f);

	/**
	 * Node相对于世界坐标系统的变换矩阵的分解参数
	 */
	protected Vector3f worldTranslation = new Vector3f();
	protected Quaternion worldRotation = new Quaternion();
	protected Vector3f worldScaling = new Vector3f(1f,1f,1f);
	protected boolean isScale;

	/**
	 * 相对于父节点
	 * （1）更新 -> updateLocalMatrix
	 * （2）引用 -> getXXX()…
	 */
	public Matrix4f localMatrix = new Matrix4f();

	/**
	 * （1）更新 -> updateWorldMatrix 
	 * （2）引用 -> getXXX()…
	 */
	public Matrix4f worldMatrix = new Matrix4f();

	/** 
	 * 子节点
	 */
	protected ArrayList<Node> children = null;

	/** 
	 * localMatrix的脏标记
	 */
	protected int refreshFlags = RF_LOCAL_TRANSFORM;
	
	/**
	 * Set by SceneManager.visit for each node reached in a frame, and cleared by _update.
	 */
	protected boolean updateDirty = false;

	/** 
	 * 唯一ID
	 */
	public long uniqueID;
	
	public Node() {
		this.uniqueID = idTaker.next();
	}
	
	public void setUniqueID(long id) {
		uniqueID = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/** 
	 * 返回node所处的层次， 根节点为0
	 */
	public int getLevel() {
		return level;
	}
	
	public Node getParent() {
		return parent;
	}

	/**
	 * Linear search that returns the first child whose name equals the key, or null; it calls
	 * equals on each child's name, so every child needs a non-null name.
	 */
	public Node getChild(String name) {
		if(this.children != null){
			for ( int i = 0; i < children.size(); i++ ){
				Node node = children.get(i);
				if (node.name.equals(name))
					return node;
			}
		}else {
			return null;
		}
		return null;
	}
	
	/**
	 * 获取n该索引的子节点（注意节点数组的索引不一定就是节点的key）
	 * @param n 子节点的索引编号
	 * @return 该索引的子节点；没有子节点时返回null，索引越界时抛出Error
	 */
	public Node getChild(int n) {
		if (this.children == null) {
			return null;
		}
		// Only the upper bound is checked here; a negative n reaches ArrayList.get, which throws
		// IndexOutOfBoundsException.
		if (n >= children.size()) {
			throw new Error( "TelteRel: No index " + n);
		}
		return children.get(n);
	}
	
	/** 
	 * 看是否包含名称为key的子节点
	 */
	public boolean containNodeKey(String key) {
		// True only if there are children and one of them has this name.
		return (this.children == null) ? false : getChild(key) == null ? false: true;
	}
	
	public boolean containChild(Node node) {
		return children.contains(node);
	}
	
	public int getChildCount() {
		return (this.children != null) ? children.size() : 0;
	}
	
	public void addChild(Node child) {
		if (this.children == null) {
			children = new ArrayList<Node>();
		}
		// Detaching from the old parent first keeps a node listed under at most one parent; level
		// becomes the new parent's level plus one.
		if (child.parent != null) {
			child.parent.removeChild(child);
		}
		child.parent = this;
		child.level = child.parent.level + 1;
		children.add(child);
	}

	public void addChild(Node child, int index) {
		if (children == null) {
			children = new ArrayList<Node>();
		}
		if (child.parent != null) {
			child.parent.removeChild(child);
		}
		child.parent = this;
		child.level = child.parent.level + 1;
		int realIndex;
		// The index is clamped: past the end it appends, and a negative index counts from the end
		// and stops at 0; e.g. with 3 children, 5 gives 3, -1 gives 2 and -5 gives 0.
		if (index > children.size()) {
			realIndex = children.size();
		} else if (index < 0) {
			realIndex = children.size() + index;
			if (realIndex <= 0){
				realIndex = 0;
			}
		} else {
			realIndex = index;
		}
		children.add(realIndex, child);
	}

	/**
	 * 将索引i处的子节点从this中去除
	 * @param i 待删除的子节点的索引
	 * @return 被删除的节点
	 */
	public Node removeChild(int i) {
		// ArrayList throws if i is out of range; only the parent link is reset, and level keeps
		// its value.
		Node rmNode = children.remove(i);
		rmNode.parent = null;
		return rmNode;
	}
	
	public boolean removeChild(Node rmNode) {
		// Returns true whether or not the node was in the list, and clears its parent link either
		// way.
		children.remove(rmNode);
		rmNode.parent = null;
		return true;
	}
	
	
	/**
	 * Only empties the list; the former children's parent fields are left unchanged.
	 */
	public boolean clearChildren() {
		if (children != null) {
			children.clear();
		}
		return true;
	}

	/**
	 * Returns the live quaternion; changing it directly sets no dirty flag, so only a setter gets
	 * the matrix rebuilt.
	 */
	public Quaternion getLocalRotation() {
		return localRotation;
	}

	public void setLocalRotation(Vector3f r) {
		Vector3f tempV = Vector3f.getTemp();
		// Writes the degrees-to-radians result into a pooled temp; e.g. (0,90,0) becomes about
		// (0,1.571,0).
		r.scale((float) (Math.PI / 180.0), tempV);
		localRotation.fromAngles(tempV);
		Vector3f.releaseTemp(tempV);
		setTransformRefreshFlag();
	}

	public void setLocalRotation(Quaternion q) {
		localRotation.set(q);
		setTransformRefreshFlag();
	}

	public Vector3f getLocalTranslation() {
		return localTranslation;
	}

	public void setLocalTranslation(Vector3f t) {
		localTranslation.set(t);
		setTransformRefreshFlag();
	}

	public void setLocalTranslation(float x, float y, float z) {
		localTranslation.set(x, y, z);
		setTransformRefreshFlag();
	}
	
	public Vector3f getLocalScale() {
		return localScaling;		
	}

	public void setLocalScale(Vector3f s) {
		localScaling.set(s);
		setTransformRefreshFlag();
	}

	/**
	 * Rebuilds the matrix only when RF_LOCAL_TRANSFORM is set, and that rebuild also marks the
	 * world matrix dirty.
	 */
	public Matrix4f getLocalMatrix() {
		// 如果Node的变换参数被改变，则需要更新矩阵
		if ((refreshFlags & RF_LOCAL_TRANSFORM) != 0) { 
			updateLocalMatrix(); 
		}
		return localMatrix; 
	}

	public Vector3f getWorldTransform() {
		return worldTranslation;
	}
	
	/**
	 * Replaces the world translation and derives the local transform at once from it and the
	 * current world rotation and scaling.
	 */
	public Vector3f setWorldTransform(Vector3f v) {
		worldTranslation.set(v);
		setLocalTransformFromWorld();
		return worldTranslation;
	}
	
	public Quaternion getWorldRotation() {
		return worldRotation;
	}
	
	public Quaternion setWorldRotation(Quaternion rotate)
	{
		worldRotation.set(rotate);
		setLocalTransformFromWorld();
		return worldRotation;
	}

	/**
	 * 更新矩阵
	 */
	public Matrix4f updateLocalMatrix() {
		localMatrix.set(localRotation, localTranslation, localScaling);
		
		// 清除脏标记
		refreshFlags &= ~RF_LOCAL_TRANSFORM;
		
		// 世界变换矩阵也需要更新
		setWorldTransformRefreshFlag();
		
		return localMatrix;
	}

	public Matrix4f getWorldMatrix()
	{
		return worldMatrix;
	}

	/**
	 * 更新世界矩阵
	 */
	protected Matrix4f updateWorldMatrix() {
		// Reads parent.worldMatrix without updating it, so the parent must already be current;
		// SceneManager sorts nodes by level for this.
		if (parent == null) {
			worldMatrix.set(localMatrix);
		} else {
			// worldMatrix = parentWorldMatrix * localMatrix
			Matrix4f.multiply(parent.worldMatrix, localMatrix, worldMatrix);
		}
		worldMatrix.getTranslation(worldTranslation);
		worldMatrix.getRotation(worldRotation);
		float[] m = worldMatrix.m;
		// Each scale is the length of m[0..2], m[4..6] or m[8..10]; e.g. with no rotation and
		// scale (2,3,1) those hold 2, 3 and 1 on the diagonal, giving (2,3,1).
		worldScaling.set((float) Math.sqrt(m[0] * m[0] + m[1] * m[1] + m[2] * m[2]),
				(float) Math.sqrt(m[4] * m[4] + m[5] * m[5] + m[6] * m[6]),
				(float) Math.sqrt(m[8] * m[8] + m[9] * m[9] + m[10] * m[10]));
		// Clears only RF_WORLD_TRANSFORM; _update recomputes the world matrix whether or not this
		// flag was set.
		refreshFlags &= ~RF_WORLD_TRANSFORM;
		
		return worldMatrix;
	}

	/**
	 * 更新当前节点和子节点
	 */
	public void _update() {
		// 如果本节点矩阵变换数据发生变化则需要更新矩阵
		if ((refreshFlags & RF_LOCAL_TRANSFORM) != 0) { 
			updateLocalMatrix(); 
		}
		
		// Runs every time, even when only an ancestor moved, because the parent's world matrix may
		// have changed.
		updateWorldMatrix();
		updateDirty = false;
		// Children are updated after this node so each one reads a fresh parent world matrix.
		_updateChildren();
	}

	protected void _updateChildren() {
		if(children != null){
			for ( int i = 0; i < children.size(); i++ )
				children.get(i)._update();
		}else {
			return;
		}
	}

	/*
	 *  clone
	 */
	@Override
	public Node clone() {
		// super.clone copies every field, including the parent and name references; the vectors,
		// quaternions and matrices are then replaced with copies so the clone moves independently.
		try {
			// 注意：浅克隆
			Node clone = (Node) super.clone();
			
			// The clone gets a new ID instead of sharing the original's.
			clone.uniqueID = idTaker.next();
			
			clone.localTranslation = localTranslation.clone(); 
			clone.localScaling = localScaling.clone();
			clone.localRotation = localRotation.clone();

			clone.worldTranslation = worldTranslation.clone();
			clone.worldScaling = worldScaling.clone();
			clone.worldRotation = worldRotation.clone();
			
			clone.localMatrix = localMatrix.clone();
			clone.worldMatrix = worldMatrix.clone();
			// Forces the clone's local matrix to be rebuilt on its next update.
			clone.refreshFlags = RF_LOCAL_TRANSFORM;
			
			if (children != null) {
				clone.children = new ArrayList<Node>();
				Node child;
				for (int i = 0; i < children.size(); i++) {
					// Children are cloned recursively and reattached to the clone. The clone
					// itself keeps the parent reference from super.clone, but that parent's
					// children list does not include it.
					child = children.get(i).clone();
					child.parent = clone;
					clone.children.add(child);
				}
			}

			return clone;
		} catch (CloneNotSupportedException e) {
			// Cannot happen, because Node implements Cloneable.
			throw new AssertionError();
		}
	}

	protected void setTransformRefreshFlag() {
		refreshFlags |= RF_LOCAL_TRANSFORM;
	}

	protected void setWorldTransformRefreshFlag() {
		refreshFlags |= RF_WORLD_TRANSFORM;
	}
	
	/**
	 * Local = inverse(parentWorld) * world; without a parent local equals world.
	 */
	private void setLocalTransformFromWorld() {
		// Rebuilds the world matrix from its parts first, so it holds the new value before the
		// local transform is derived.
		worldMatrix.set(worldRotation, worldTranslation, worldScaling);
		
		Matrix4f tempM = Matrix4f.getTemp();
		if (parent != null) {		
			// Uses the parent's stored world matrix as it is, so that matrix must already be
			// current.
			parent.getWorldMatrix().invert(tempM).multiply(worldMatrix, localMatrix);
		} else {
			localMatrix.set(worldMatrix);
		}
		Matrix4f.releaseTemp(tempM);
		
		// Only translation and rotation are read back into the local parts; no dirty flag is set,
		// because localMatrix is already written.
		localMatrix.getTranslation(localTranslation);
		localRotation.fromMatrix(localMatrix);
		
		// Children recompute their world matrices from this node's new world matrix.
		_updateChildren();
	}
}
