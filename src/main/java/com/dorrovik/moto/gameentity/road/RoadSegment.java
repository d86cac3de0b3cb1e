/*
 * Wraps a loaded model in its own SceneNode that positions one road piece, and holds its length
 * along the road and the typeId that keys its pool. clone copies these fields and replaces the
 * node with a node clone, so each pooled copy can be placed on its own.
 */
package com.dorrovik.moto.gameentity.road;

import com.telterel.math.Vector3f;
import com.telterel.scene.SceneNode;

/**
 * 以下类描述了游戏中每种类型的道路
 */
public class RoadSegment implements Cloneable {

	protected float longth;
	protected SceneNode node;
	protected int typeId;
	
	private SegmentType mType;
	private float mWidth;
	private float mHeight;
	private String mName;
	
	public RoadSegment() {
	}

	public RoadSegment(SceneNode fbxObject) {
		if(node == null)
			node = new SceneNode();
		node.addChild(fbxObject);
	}
	
	public SceneNode getSceneNode(){
		return node;
	}

	public void setPostion(Vector3f v){
		node.setLocalTranslation(v);
	}

	public void setPostion(float x, float y, float z){
		node.setLocalTranslation(x, y, z);
	}
	
	public Vector3f getPostion(){
		return node.getLocalTranslation();
	}
	
	public void setType(int type) {
		typeId = type;
	}

	public int getType() {
		return typeId;
	}

	/**
	 * Because the class implements Cloneable, super.clone does not throw here; it copies fields
	 * shallowly, so node is reassigned to node.clone() afterwards.
	 */
	public RoadSegment clone() {
		RoadSegment clone = null;
		try {
			clone = (RoadSegment) super.clone();
			clone.node = node.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}
	/**
	 * 赛道段的类型，直道、左转、右转
	 */
	public enum SegmentType {
		Straight, TurnLeft, TurnRight
	};
}
