/*
 * Control contract for a frame-updated animated value.
 */
package com.telterel.ui.interpolator;

public interface IInterpolater {
	void start();
	void pause();
	void resume();
	void stop();
	void restart();
	void update();
	float getValue();
}
