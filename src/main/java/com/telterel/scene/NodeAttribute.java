/*
 * Base for data attached to a SceneNode, such as an entity. It carries a name, an ID from its own
 * generator, a type tag that SceneManager reads to pick a render list, and a back reference to its
 * node.
 */
package com.telterel.scene;

import com.telterel.util.UniqueIDGenerator;

/**
 * 节点属性，其他具体的属性都继承于这个基类
 */
public class NodeAttribute implements Cloneable
{
	private static UniqueIDGenerator idTaker = new UniqueIDGenerator();
	
	public enum NodeAttributeType {
		/** 实体 */
		Entity,
		/** 骨架 */
		Skeleton,
		/** 简单实体 */
		SimpleEntity;
	}

	/**
	 * 该节点属性的名称，不保证唯一，不能作为查询键
	 */
	protected String Name;

	/**
	 * 唯一ID
	 */
	protected long UniqueID;

	/**
	 * Defaults to SimpleEntity; subclasses overwrite it in their constructors, as Entity does.
	 */
	protected NodeAttributeType type = NodeAttributeType.SimpleEntity;
	protected SceneNode attachNode;

	public NodeAttribute() {
		this.UniqueID = idTaker.next();
	}
	
	public void setName(String name)
	{
		this.Name = name;
	}

	public String getName()
	{
		return this.Name;
	}
	
	public long getUniqueID() {
		return UniqueID;
	}
	
	/** 
	 * 将此NodeAttribute挂接到一个SceneNode上
	 */
	public void attachTo(SceneNode node)
	{
		// Sets only this side of the link; SceneNode.setNodeAttribute sets both.
		attachNode = node;
	}

	public SceneNode getNode() {
		return this.attachNode;
	}

	public NodeAttributeType getType() {
		return type;
	}
	
	public NodeAttribute clone()
	{
		try {
			// Shallow copy: the clone keeps the original's UniqueID and attached node.
			return (NodeAttribute)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}
}
