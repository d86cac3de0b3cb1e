package com.telterel.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Hash map keyed by primitive int.
 */
public class IntMap<T> {

	public static class Entry<T> {
		int key;
		T value;
		Entry<T> next;

		Entry(int key, T value, Entry<T> next) {
			this.key = key;
			this.value = value;
			this.next = next;
		}

		public T getValue() {
			return value;
		}
	}

	@SuppressWarnings("unchecked")
	private Entry<T>[] table = new Entry[16];
	private int size;

	private int indexOf(int key, int length) {
		// Folds the high 16 bits into the low ones, since the mask keeps only the low bits. length
		// must be a power of two: 16 slots give mask 15.
		return (key ^ (key >>> 16)) & (length - 1);
	}

	private Entry<T> find(int key) {
		for (Entry<T> e = table[indexOf(key, table.length)]; e != null; e = e.next) {
			if (e.key == key) {
				return e;
			}
		}
		return null;
	}

	public boolean containsKey(int key) {
		return find(key) != null;
	}

	public T get(int key) {
		Entry<T> e = find(key);
		return e == null ? null : e.value;
	}

	/** Inserts or replaces; returns the previous value or null. */
	public T put(int key, T value) {
		Entry<T> e = find(key);
		if (e != null) {
			T old = e.value;
			e.value = value;
			return old;
		}
		// Grows before the insert once size reaches three quarters of the slots: 12 of 16, then 24
		// of 32.
		if (size >= table.length * 3 / 4) {
			resize();
		}
		int index = indexOf(key, table.length);
		// New entries go at the head of their chain.
		table[index] = new Entry<T>(key, value, table[index]);
		size++;
		return null;
	}

	@SuppressWarnings("unchecked")
	private void resize() {
		Entry<T>[] newTable = new Entry[table.length * 2];
		for (Entry<T> head : table) {
			Entry<T> e = head;
			while (e != null) {
				Entry<T> next = e.next;
				int index = indexOf(e.key, newTable.length);
				// Entries are relinked, not copied, and a chain's order may reverse in the new
				// table.
				e.next = newTable[index];
				newTable[index] = e;
				e = next;
			}
		}
		table = newTable;
	}

	public Iterator<Entry<T>> iterator() {
		MapIterator it = new MapIterator();
		it.reset();
		return it;
	}

	/**
	 * Resets an iterator obtained from this map to the start of the current contents, so one
	 * iterator object can be reused for every walk.
	 */
	@SuppressWarnings("unchecked")
	public Iterator<Entry<T>> iterator(Iterator<Entry<T>> it) {
		((MapIterator) it).reset();
		return it;
	}

	/**
	 * remove is not overridden, so it throws UnsupportedOperationException.
	 */
	private class MapIterator implements Iterator<Entry<T>> {
		private int index;
		private Entry<T> nextEntry;

		void reset() {
			index = 0;
			nextEntry = null;
			// Moves to the first filled slot, so hasNext is right before the first next.
			advance();
		}

		// Reads the map's live table, so entries put after creation are seen after a reset.
		private void advance() {
			while (nextEntry == null && index < table.length) {
				nextEntry = table[index++];
			}
		}

		public boolean hasNext() {
			return nextEntry != null;
		}

		public Entry<T> next() {
			if (nextEntry == null) {
				throw new NoSuchElementException();
			}
			Entry<T> e = nextEntry;
			// Follows the chain first and moves to the next slot only when the chain ends.
			nextEntry = e.next;
			advance();
			return e;
		}
	}
}
