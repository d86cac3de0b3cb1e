/*
 * A node attribute of type Entity that pairs a mesh with a material; the material's queue ID
 * decides which render list SceneManager puts it in.
 */
package com.telterel.scene;

import com.telterel.core.Mesh;
import com.telterel.material.Material;

/**
 * Entity 实体节点，表示一个可渲染的图形对象
 */
public class Entity extends NodeAttribute implements Cloneable
{
	private Material mMaterial;
	private Mesh mMesh;

	public Entity() {
		type = NodeAttributeType.Entity;
	}

	public void setMesh(Mesh m) {
		mMesh = m;
	}
	
	public Mesh getMesh() {
		return mMesh;
	}
	
	public void setMaterial(Material m) {
		mMaterial = m;
	}

	public Material getMaterial() {
		return mMaterial;
	}
	
	/**
	 * Makes a shallow clone that shares the mesh but holds a separate material object when one is
	 * set.
	 */
	public Entity cloneWithMaterial() {
		Entity clone = (Entity)super.clone();
		if (mMaterial != null) {
			clone.mMaterial = mMaterial.clone();
		}
		return clone;
	}
}
