/*
 * Runs one frame over a set of root scene nodes. _renderScene clears the previous frame's data,
 * then walks the visible trees to queue renderables and to collect nodes whose local transform is
 * dirty. It sorts those nodes by tree level, runs _update on each and then renders. Every frame
 * listener's hook is called at each stage, in registration order. The dirty-node list and its
 * array are reused from frame to frame.
 */
package com.telterel.scene;

import com.telterel.Racing;
import com.telterel.math.Matrix4f;
import com.telterel.render.RenderManager;
import com.telterel.util.QuickSort;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 场景管理类
 */

public class SceneManager
{
	/**
	 * Ascending level puts shallower nodes first; e.g. levels 2, 0, 1 sort to 0, 1, 2.
	 */
	static Comparator<Node> comp = new Comparator<Node>() {
		public int compare(Node o1, Node o2) {
			return o1.level > o2.level ? 1 : o1.level == o2.level ? 0 : -1;
		}
	};
	
	private ArrayList<SceneNode> mChildren = new ArrayList<SceneNode>();
	private ArrayList<FrameListener> mListeners = new ArrayList<FrameListener>();
	
	private ArrayList<Node> mSceneTransformUpdateBuchet = new ArrayList<Node>();
	/**
	 * Used as the toArray target; ArrayList.toArray allocates a larger array when the list
	 * outgrows it, and the field keeps that result.
	 */
	private Node[] mSceneTransformUpdateBuchetArray = new Node[200];
	public QuickSort<Node> sortUtil = new QuickSort<Node>();
	
	Matrix4f worldMatrix = new Matrix4f();
	
	private RenderManager mRenderManager = new RenderManager();
	
	public RenderManager getRenderManager() {
		return this.mRenderManager;
	}
	
	public void addRootSceneNode(SceneNode rootNode)
	{
		mChildren.add(rootNode);
	}
	
	public void removeRootSceneNode(SceneNode rootNode) {
		this.mChildren.remove(rootNode);
	}
	
	public void clearRootSceneNodes() {
		this.mChildren.clear();
	}
	
	public void addFrameListener(FrameListener frameListener)
	{
		mListeners.add(frameListener);
	}
	
	public void clearFrameListener() {
		this.mListeners.clear();
	}

	public void _renderScene() {
		clearFrame();
		
		for (int i = 0; i < mChildren.size(); i++) {
			visit(mChildren.get(i));
		}
		
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).transformUpdateBegin();
		}
		
		// Fills the reused array, so nothing is allocated while the dirty count fits.
		mSceneTransformUpdateBuchetArray = mSceneTransformUpdateBuchet.toArray(mSceneTransformUpdateBuchetArray);
		
		// 按层次排序，保证父节点先于子节点更新
		int size = mSceneTransformUpdateBuchet.size();
		// Because _update recurses, a dirty node under a dirty ancestor is updated twice: once
		// through the ancestor, then again on its own, after its flag has already been cleared.
		sortUtil.quick_sort(mSceneTransformUpdateBuchetArray, 0, size - 1, comp);
		
		for(int i = 0; i< size; i++) {
			mSceneTransformUpdateBuchetArray[i]._update();
		}

		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).renderBegin();
		}
		
		mRenderManager.render();
		
		for (int i = 0; i < mListeners.size(); i++) {
			mListeners.get(i).renderEnd();
		}
	}
	
	private void clearFrame()
	{
		mSceneTransformUpdateBuchet.clear();
		mRenderManager.clear();
	}
	
	private void visit(Node node)
	{
		// Set for every node reached, including hidden ones, before the visibility check.
		node.updateDirty = true;
		
		// Only nodes with a pending local change are collected; their clean descendants are
		// refreshed by the recursion in _update.
		if ((node.refreshFlags & Node.RF_LOCAL_TRANSFORM) != 0) {	
			mSceneTransformUpdateBuchet.add(node);
		}
		// Hidden scene nodes and nodes that are not SceneNodes are not updated, queued or
		// descended into, so their subtrees are skipped this frame.
		if(node instanceof SceneNode && ((SceneNode) node).visible) {
			((SceneNode) node).update(Racing.game.getDeltaTime().getMilliSeconds());
			NodeAttribute att = ((SceneNode) node).getNodeAttribute();
			if (att != null) {
				NodeAttribute.NodeAttributeType type = att.getType();
				// Entities go to the list named by their material's queue ID, so every Entity
				// reached here needs a material; all other types go to the main list.
				if (type == NodeAttribute.NodeAttributeType.SimpleEntity) {
					mRenderManager.getRenderQueue().addRenderable(att);
				} else if (type == NodeAttribute.NodeAttributeType.Entity) {
					mRenderManager.getRenderQueue().addRenderable(att, ((Entity)att).getMaterial().getQueueID());
				} else {
					mRenderManager.getRenderQueue().addRenderable(att);
				}
			}
			
			if(node.children != null){
				// Children are visited last to first, so renderables from later children are
				// queued before those from earlier ones.
				for ( int i = node.children.size() - 1; i >= 0  ; i-- ) {
					visit(node.children.get(i));
				}
			}
		}
	}
}
