package com.telterel.util;

import java.util.Comparator;

/**
 * In-place quick sort of part of an array; not stable.
 */
public class QuickSort<T> {

	/**
	 * Sorts the inclusive range [low, high]; entries outside it are never read, and high < low
	 * does nothing.
	 */
	public void quick_sort(T[] a, int low, int high, Comparator<? super T> c) {
		while (low < high) {
			// The unsigned shift keeps the midpoint right even when low + high overflows int.
			T pivot = a[(low + high) >>> 1];
			int i = low;
			int j = high;
			// Afterwards [low, j] holds entries no greater than the pivot and [i, high] entries no
			// less than it.
			while (i <= j) {
				while (c.compare(a[i], pivot) < 0) {
					i++;
				}
				while (c.compare(a[j], pivot) > 0) {
					j--;
				}
				if (i <= j) {
					T tmp = a[i];
					a[i] = a[j];
					a[j] = tmp;
					i++;
					j--;
				}
			}
			// Recurse into the smaller part and loop on the larger, to keep the stack shallow.
			if (j - low < high - i) {
				quick_sort(a, low, j, c);
				low = i;
			} else {
				quick_sort(a, i, high, c);
				high = j;
			}
		}
	}
}
