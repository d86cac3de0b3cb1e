package com.telterel.core.system;

/**
 * A Time that adds up the deltas it is given.
 */
public class AndTimer extends Time {

	public void update(long deltaNanos) {
		// A negative delta subtracts. A long of nanoseconds holds about 292 years.
		nanos += deltaNanos;
	}

	public void reset() {
		nanos = 0;
	}
}
