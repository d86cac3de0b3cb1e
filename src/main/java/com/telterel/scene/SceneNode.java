/*
 * A scene-tree node that can hold one NodeAttribute, a visibility flag and a type tag.
 * SceneManager reads the visibility flag to decide whether to queue the attribute and descend, and
 * calls update each frame. clone copies the subtree and the attribute. cloneWithMaterial builds a
 * new copy that also gives entities their own material.
 */
package com.telterel.scene;

import java.util.ArrayList;

/**
 * SceneNode 场景节点
 */
public class SceneNode extends Node implements Cloneable
{
	public enum SceneNodeType {
		Default,
		Camera,
		Light,
		Emitter;
	}

	protected NodeAttribute attribute = null;

	protected boolean visible = true;

	protected SceneNodeType type;
	
	public SceneNode() {
		attribute = null;
		visible = true;
		type = SceneNodeType.Default;
	}
	
	public SceneNode(String name) {
		this();
		this.name = name;
	}
	
	public SceneNodeType getType() {
		return type;
	}

	public void setNodeAttribute(NodeAttribute attr)
	{
		// Sets both directions of the link, so getNode on the attribute returns this node.
		attr.attachNode = this;
		this.attribute = attr;
	}

	public void clearNodeAttribute()
	{
		// Only this side is dropped; the attribute's attachNode is not cleared.
		this.attribute = null;
	}
	
	public NodeAttribute getNodeAttribute()
	{
		return this.attribute;
	}

	public void setVisibility(boolean state)
	{
		this.visible = state;
	}

	/*
	 * 由SceneManager逐帧调用更新！
	 */
	public void update(long ldt) {
		// Empty hook for subclasses; ldt is the millisecond delta passed in by SceneManager.
		return;
	}
	
	/*
	 * Clones
	 */
	public SceneNode clone()
	{
		// The attribute reference copied by super.clone is replaced by its own clone and relinked;
		// since Entity does not override clone, an entity clone still shares its material.
		SceneNode clone = (SceneNode)super.clone();
		if (this.attribute != null) {
			NodeAttribute cloneAtt = this.attribute.clone();
			clone.setNodeAttribute(cloneAtt);
		}
		return clone;
	}
	
	public SceneNode cloneWithMaterial() {
		// Starts from a new node instead of super.clone, so parent, level, the world translation,
		// rotation and scaling, and refreshFlags keep their constructor values; RF_LOCAL_TRANSFORM
		// starts set.
		SceneNode clone = new SceneNode();
		clone.name = name;
		clone.isScale = isScale; 
		clone.visible = visible;
		clone.type = type;

		clone.uniqueID = idTaker.next();
		clone.localTranslation.set(localTranslation); 
		clone.localScaling.set(localScaling);
		clone.localRotation.set(localRotation);
		
		clone.localMatrix.set(localMatrix);
		clone.worldMatrix.set(worldMatrix);
		
		if (this.attribute != null) {
			NodeAttribute cloneAtt;
			if (attribute instanceof Entity) {
				cloneAtt = ((Entity)attribute).cloneWithMaterial();
			} else {
				cloneAtt = this.attribute.clone();
			}
			clone.setNodeAttribute(cloneAtt);
		}
		
		if (children != null) {
			clone.children = new ArrayList<Node>();
			Node child;
			for (int i = 0; i < children.size(); i++) {
				// Each child is cast to SceneNode, so every child must be one; the clones are
				// linked by setting parent directly, and their level stays 0.
				child = ((SceneNode)children.get(i)).cloneWithMaterial();
				child.parent = clone;
				clone.children.add(child);
			}
		}
		return clone;
	}
}
