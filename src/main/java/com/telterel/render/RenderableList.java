/*
 * Wraps a growable list of node attributes tagged with an integer list type, which RenderQueue
 * uses as both its map key and its sort key.
 */
package com.telterel.render;

import com.telterel.scene.NodeAttribute;

import java.util.ArrayList;

/**
 * 渲染队列，存放所有要渲染的Renderable元素
 */
public class RenderableList
{
	private ArrayList<NodeAttribute> mObjectes = new ArrayList<NodeAttribute>();
	
	private int mListType;	
	private int mSize;

	public RenderableList(int listType) {
		mListType = listType;
	}

	public int getListType() {
		return mListType;
	}

	public void setListType(int listType) {
		mListType = listType;
	}

	public void add(NodeAttribute o) {
		mObjectes.add(o);
	}
	
	public NodeAttribute get(int index) {
		return mObjectes.get(index);
	}
	
	/**
	 * mSize is refreshed from the backing list on each call, so it is current only after this call
	 * or clear.
	 */
	public int getListSize() {
		mSize = mObjectes.size();
		return mSize;
	}
	
	public void clear() {
		mObjectes.clear();
		mSize = 0;
	}
}
