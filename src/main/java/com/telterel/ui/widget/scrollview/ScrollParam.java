package com.telterel.ui.widget.scrollview;

/**
 * How a ScrollView moves: its flick direction, what happens at the content ends, and the fastest
 * flick in units per second. Direction and bounds behaviour have one value each, which ScrollView
 * always follows, so only the fastest flick is kept.
 */
public class ScrollParam {
	/**
	 * Limit on the speed kept when the finger is released, in units per second.
	 */
	final float maximumFlickVelocity;

	public ScrollParam(ScrollView.FlickableDirection direction, ScrollView.BoundsBehavior boundsBehavior, float maximumFlickVelocity) {
		this.maximumFlickVelocity = maximumFlickVelocity;
	}
}
