/*
 * Predefined level settings: a tutorial with no cars, and two levels that ALL_LEVELS lists in
 * order, without the tutorial.
 */
package com.dorrovik.moto.global;

public class Levels {
	public static final Level TUTORIAL = new Level(new int[] { 0, 0, 0, 0, 0 }, 0, 60, 100);
	public static final Level L0 = new Level(new int[] { 0, 1, 1, 1, 0 }, 0.1f, 60, 100);
	public static final Level L4 = new Level(new int[] { 1, 1, 1, 1, 1 }, 0.2f, 70, 120);

	public static final Level[] ALL_LEVELS = new Level[] { L0, L4 };
}
