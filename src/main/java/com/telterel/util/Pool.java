package com.telterel.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of reusable objects of one type; not thread-safe.
 */
public abstract class Pool<T> {
	private final ArrayList<T> mFree = new ArrayList<T>();

	protected abstract T newObject();

	/** A freed object, or a new one when none is free. */
	public T obtain() {
		int size = mFree.size();
		return size > 0 ? mFree.remove(size - 1) : newObject();
	}

	/** Frees every element; the list itself is left as it is. */
	public void free(List<T> objects) {
		// Objects are not reset, and nothing checks for duplicates: an object freed twice can be
		// obtained twice.
		mFree.addAll(objects);
	}
}
