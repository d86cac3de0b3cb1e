package com.telterel.core.system;

/**
 * A mutable span of time, kept in nanoseconds and read in the unit each caller needs.
 */
public class Time {
	protected long nanos;

	/** Returns this, so a Time can be set and handed back in one step. */
	public Time setMilliSeconds(long ms) {
		// 1 ms is 1000000 ns.
		nanos = ms * 1000000L;
		return this;
	}

	public long getMilliSeconds() {
		// Integer division truncates: 1999999 ns reads as 1 ms.
		return nanos / 1000000L;
	}

	public long getNanoSeconds() {
		return nanos;
	}

	public float getSeconds() {
		return nanos / 1e9f;
	}

	/** For speeds in km/h. */
	public float getHours() {
		// One hour is 3.6e12 ns.
		return nanos / 3.6e12f;
	}
}
