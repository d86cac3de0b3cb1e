package com.telterel.util;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Iterator;

import org.junit.Test;

public class IntMapTest {

	private static HashSet<String> walk(IntMap<String> map, Iterator<IntMap.Entry<String>> it) {
		map.iterator(it);
		HashSet<String> seen = new HashSet<String>();
		while (it.hasNext()) {
			// add returns false for a value already seen, so a walk that yields an entry twice
			// fails here.
			assertTrue(seen.add(it.next().getValue()));
		}
		return seen;
	}

	@Test
	public void reusedIteratorSeesEntriesPutAfterItWasCreated() {
		// As RenderQueue: the iterator is made while the map is empty, then reset for each walk.
		IntMap<String> map = new IntMap<String>();
		Iterator<IntMap.Entry<String>> it = map.iterator();
		assertFalse(it.hasNext());
		HashSet<String> expected = new HashSet<String>();
		// Fifty keys, -20 to 78 with negatives included, all put after the iterator was made on
		// the empty map.
		for (int key = -20; key < 80; key += 2) {
			map.put(key, "v" + key);
			expected.add("v" + key);
		}
		assertEquals(expected, walk(map, it));
		// a second walk with the same iterator starts again from the beginning
		assertEquals(expected, walk(map, it));
	}

	@Test
	public void putReplacesAndGetAnswersNullForMissingKeys() {
		IntMap<String> map = new IntMap<String>();
		assertNull(map.put(7, "a"));
		assertEquals("a", map.put(7, "b"));
		assertEquals("b", map.get(7));
		assertTrue(map.containsKey(7));
		assertFalse(map.containsKey(8));
		assertNull(map.get(8));
		// Replacing the value of key 7 leaves one entry, not two.
		assertEquals(1, walk(map, map.iterator()).size());
	}
}
