package com.telterel.util;

import java.util.ArrayList;

/**
 * Keeps released objects for reuse; subclasses create new ones when the pool is empty.
 */
public abstract class ObjectPool {
	private final ArrayList<Object> mFree = new ArrayList<Object>();

	public abstract Object createInstance();

	public synchronized Object pop() {
		int size = mFree.size();
		// The most recently pushed object is reused first; pushed objects are not reset.
		return size > 0 ? mFree.remove(size - 1) : createInstance();
	}

	public synchronized void push(Object obj) {
		mFree.add(obj);
	}
}
