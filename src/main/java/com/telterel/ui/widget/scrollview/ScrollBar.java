package com.telterel.ui.widget.scrollview;

import com.telterel.scene.flat.FlatSceneNode;

/**
 * Vertical scroll indicator: a track (background) as long as the view and a thumb whose length
 * and place show the visible part of the content.
 */
public class ScrollBar extends FlatSceneNode {

	private final FlatSceneNode background;
	private final FlatSceneNode thumb;
	/** Free space kept above and below the thumb's path along the track. */
	private final float startPadding, endPadding;
	/** Distance of the bar from the view's edge. */
	private final float edgeMargin;
	/** Thumb placement across the track: 0 left, 0.5 centred, 1 right. */
	private float xMargine;
	/** The thumb never gets shorter than the length it was given. */
	private final float minThumbLength;

	public ScrollBar(FlatSceneNode background, FlatSceneNode thumb, float startPadding, float endPadding, float edgeMargin) {
		this.background = background;
		this.thumb = thumb;
		this.startPadding = startPadding;
		this.endPadding = endPadding;
		this.edgeMargin = edgeMargin;
		// The minimum thumb length is the thumb's height at construction.
		minThumbLength = thumb.getHeight();
		addChild(background);
		addChild(thumb);
		setWidthHeight(background.getWidth(), background.getHeight());
	}

	public void setXMargine(float margine) {
		xMargine = margine;
	}

	/**
	 * Places the bar along the right edge of a view and sizes the thumb for content of the given
	 * length scrolled by offset (0 = top).
	 */
	void place(float viewWidth, float viewHeight, float contentHeight, float offset) {
		setWidthHeight(getWidth(), viewHeight);
		// a nine-patch rebuilds its mesh on every resize, so only real changes are passed on
		if (background.getHeight() != viewHeight)
			background.setWidthHeight(background.getWidth(), viewHeight);
		// Example: viewWidth 480, edgeMargin 4 and a bar width of 8 give x = 468.
		setPosition(viewWidth - edgeMargin - getWidth(), 0);

		float path = Math.max(0, viewHeight - startPadding - endPadding);
		// The visible fraction of the content, e.g. a 500 view over 2000 of content gives 0.25.
		float shown = contentHeight > viewHeight ? viewHeight / contentHeight : 1;
		// The thumb is at least its minimum length but never longer than the path. A 480 path at
		// 0.25 gives 120.
		float length = Math.min(path, Math.max(minThumbLength, path * shown));
		if (thumb.getHeight() != length)
			thumb.setWidthHeight(thumb.getWidth(), length);

		float max = contentHeight - viewHeight;
		// Progress is clamped to 0..1, so overscrolling never moves the thumb off its path.
		float done = max > 0 ? Math.max(0, Math.min(1, offset / max)) : 0;
		// y counts upward, so done = 0 (the content top) puts the thumb at the top of the path.
		thumb.setPosition((getWidth() - thumb.getWidth()) * xMargine, endPadding + (path - length) * (1 - done));
	}
}
