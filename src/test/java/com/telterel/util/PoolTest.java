/*
 * Tests that ObjectPool hands back a pushed object before it creates a new one, and that
 * Pool.free(list) returns each element to the pool without changing the list.
 */
package com.telterel.util;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class PoolTest {

	@Test
	public void objectPoolReusesPushedObjectsAndCreatesWhenEmpty() {
		ObjectPool pool = new ObjectPool() {
			@Override
			public Object createInstance() {
				return new Object();
			}
		};
		Object a = pool.pop();
		Object b = pool.pop();
		assertNotSame(a, b);
		pool.push(a);
		assertSame(a, pool.pop());
		// a was taken back out, so the pool is empty again and pop creates a new object.
		assertNotSame(a, pool.pop());
	}

	@Test
	public void poolFreesEveryElementAndLeavesTheListAlone() {
		Pool<StringBuilder> pool = new Pool<StringBuilder>() {
			protected StringBuilder newObject() {
				return new StringBuilder();
			}
		};
		ArrayList<StringBuilder> used = new ArrayList<StringBuilder>();
		used.add(pool.obtain());
		used.add(pool.obtain());
		pool.free(used);
		assertEquals(2, used.size());
		ArrayList<StringBuilder> again = new ArrayList<StringBuilder>();
		again.add(pool.obtain());
		again.add(pool.obtain());
		// Uses containsAll, so the test does not depend on the order in which freed objects come
		// back.
		assertTrue(again.containsAll(used));
		assertFalse(used.contains(pool.obtain()));
	}
}
