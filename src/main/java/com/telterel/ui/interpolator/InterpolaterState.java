/*
 * Lifecycle states; stop returns to Initialized and a finished run ends in Ended.
 */
package com.telterel.ui.interpolator;

public enum InterpolaterState {
	Initialized, Paused, Running, Ended
}
