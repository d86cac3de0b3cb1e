/*
 * Holds a fixed table of nine boost time values that rise by index, starting at zero.
 */
package com.dorrovik.moto.global;

public class BoostData {
	public static final long[] BoostTime = new long[] { 0L, 800L, 1700l, 3000L, 6000L, 10000L, 20000L, 30000L, 40000L };
}
