package com.telterel.ui.widget.scrollview;

/**
 * How a ScrollView moves: its flick direction, what happens at the content ends, and the fastest
 * flick in units per second.
 */
public class ScrollParam {
	final ScrollView.FlickableDirection direction;
	final ScrollView.BoundsBehavior boundsBehavior;
	final float maximumFlickVelocity;

	public ScrollParam(ScrollView.FlickableDirection direction, ScrollView.BoundsBehavior boundsBehavior, float maximumFlickVelocity) {
		this.direction = direction;
		this.boundsBehavior = boundsBehavior;
		this.maximumFlickVelocity = maximumFlickVelocity;
	}
}
