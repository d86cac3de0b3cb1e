package com.telterel.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out increasing ids, starting at 1; safe to use from any thread.
 */
public class UniqueIDGenerator {
	private final AtomicLong mLast = new AtomicLong();

	public long next() {
		// Never returns 0, and concurrent calls each get a distinct id.
		return mLast.incrementAndGet();
	}
}
