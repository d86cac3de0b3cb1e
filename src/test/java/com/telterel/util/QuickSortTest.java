/*
 * Checks quick_sort against Arrays.sort on small random ranges with bounds 0..n-1, and on a large
 * input made of a long equal run and a descending run.
 */
package com.telterel.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import org.junit.Test;

public class QuickSortTest {
	private static final Comparator<Integer> ASC = new Comparator<Integer>() {
		public int compare(Integer a, Integer b) {
			// Uses equals rather than ==, since == on Integer compares the boxes, and the large
			// test holds values outside the small-integer cache.
			return a > b ? 1 : a.equals(b) ? 0 : -1;
		}
	};
	private final QuickSort<Integer> sort = new QuickSort<Integer>();

	@Test
	public void sortsOnlyTheInclusiveRangeAndNeverReadsPastIt() {
		// As SceneManager and RenderQueue: stale or null entries follow the range.
		Random random = new Random(1);
		for (int n = 0; n < 40; n++) {
			Integer[] a = new Integer[n + 3];
			for (int i = 0; i < n; i++) {
				a[i] = random.nextInt(5);
			}
			// -1 is below every value 0..4, so any read past the range would pull it in and move
			// it.
			a[n + 1] = -1;
			Integer[] expected = Arrays.copyOf(a, n);
			Arrays.sort(expected);
			sort.quick_sort(a, 0, n - 1, ASC);
			assertArrayEquals(expected, Arrays.copyOf(a, n));
			assertNull(a[n]);
			assertEquals(Integer.valueOf(-1), a[n + 1]);
		}
	}

	@Test
	public void largeSortedAndEqualInputsDoNotOverflowTheStack() {
		Integer[] a = new Integer[200000];
		for (int i = 0; i < a.length; i++) {
			// The first half is all 3; then values fall from 100000 at i = 100000 to 1 at the last
			// index.
			a[i] = i < 100000 ? 3 : a.length - i;
		}
		sort.quick_sort(a, 0, a.length - 1, ASC);
		for (int i = 1; i < a.length; i++) {
			assertTrue(a[i - 1] <= a[i]);
		}
	}
}
