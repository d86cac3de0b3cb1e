/*
 * Keeps renderables in RenderableList buckets keyed by an integer list type in an IntMap, and
 * creates each bucket the first time it is requested; the constructor creates the main bucket at
 * once. During a frame, renderables are added to their buckets. getSortedList then copies the
 * non-empty buckets into a shared array and sorts it by ascending list type. clear empties every
 * bucket but keeps it in the map for reuse. All walks over the map share one iterator field.
 */
package com.telterel.render;

import com.telterel.scene.NodeAttribute;
import com.telterel.util.IntMap;
import com.telterel.util.QuickSort;

import java.util.Comparator;
import java.util.Iterator;

/**
 * 渲染队列，里面包含有不同优先级的RenderableList
 */
public class RenderQueue
{
	/**
	 * Orders lists by ascending list type, so background (0) sorts before main (50) and overlay
	 * (100).
	 */
	static Comparator<RenderableList> comp = new Comparator<RenderableList>() {
		public int compare(RenderableList list1, RenderableList list2) {
			return list1.getListType() > list2.getListType() ? 1 : list1.getListType() == list2.getListType() ? 0
					: -1;
		}
	};
	
	private RenderableList[] mLists = new RenderableList[50];
	private int mListsSize = 0;
	public QuickSort<RenderableList> sortUtil = new QuickSort<RenderableList>();
	
	private IntMap<RenderableList> mQueues = new IntMap<RenderableList>();
	
	/**
	 * Created once and reset through mQueues.iterator(iter) before each walk, so no iterator is
	 * allocated per frame.
	 */
	private Iterator<IntMap.Entry<RenderableList>> iter = mQueues.iterator();
	
	public RenderQueue() {
		getRenderableList(RenderableListTypes.RENDER_QUEUE_MAIN);
	}

	public void addRenderable(NodeAttribute renderable, int listType) {	
		RenderableList list = getRenderableList(listType);
		list.add(renderable);
	}
	
	public void addRenderable(NodeAttribute renderable) {
		addRenderable(renderable, RenderableListTypes.RENDER_QUEUE_MAIN);
	}

	/**
	 * Returns the existing bucket, or creates and stores one, so each list type maps to exactly
	 * one RenderableList.
	 */
	public RenderableList getRenderableList(int listType) {
		RenderableList list;
		if (mQueues.containsKey(listType)) {
			list = mQueues.get(listType);
		} else {
			list = new RenderableList(listType);
			mQueues.put(listType, list);
		}
		return list;
	}

	public RenderableList[] getSortedList() {
		mQueues.iterator(iter);
		
		int index = 0;
		while (iter.hasNext()) {
			IntMap.Entry<RenderableList> entry = iter.next();
			// Empty buckets are skipped; e.g. bucket 50 with three items, bucket 100 with none and
			// bucket 0 with two give size 2, sorted as 0 then 50.
			if (entry.getValue().getListSize() > 0) {
				mLists[index] = entry.getValue();
				index ++;
			}
		}
		// Slots past mListsSize may still hold lists from earlier calls, so callers read only up
		// to getSortedListSize.
		mListsSize = index;
		
		sortUtil.quick_sort(mLists, 0, mListsSize - 1, comp);
		return mLists;
	}

	public int getSortedListSize() {
		return mListsSize;
	}

	public void clear() {
		mQueues.iterator(iter);	
		while (iter.hasNext()) {
			IntMap.Entry<RenderableList> entry = iter.next();
			entry.getValue().clear();
		}
	}

	private void ensureList() {
		int size = 0;
		mQueues.iterator(iter);	
		while (iter.hasNext()) {
			IntMap.Entry<RenderableList> entry = iter.next();
			size += entry.getValue().getListSize();
		}
		if (mLists.length < size) {
			RenderableList[] oldArray = mLists;
			mLists = new RenderableList[(int)(size * 1.5)];
			System.arraycopy(oldArray, 0, mLists, 0, oldArray.length);
		}
	}
}
