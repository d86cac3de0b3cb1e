package com.telterel.ui.widget.scrollview;

/**
 * ScrollView with a scroll bar showing the position. Content scrolls vertically only, so only the
 * vertical bar is shown; the horizontal one is ignored.
 */
public class ScrollViewWithBar extends ScrollView {

	/**
	 * Only the vertical bar is kept; the horizontal argument of setScrollBar is never stored.
	 */
	private ScrollBar verticalBar;

	public ScrollViewWithBar(ScrollParam param) {
		super(param);
	}

	/** Replaces (and detaches) the previous bars. */
	public void setScrollBar(ScrollBar horizontal, ScrollBar vertical) {
		// The old bar is removed even when the new one is null, so passing null detaches the bar.
		if (verticalBar != null)
			removeChild(verticalBar);
		verticalBar = vertical;
		if (vertical != null) {
			addChild(vertical);
			placeBar();
		}
	}

	@Override
	protected void placeContainer() {
		super.placeContainer();
		// Runs after the container is laid out, since the bar depends on the container height.
		placeBar();
	}

	private void placeBar() {
		if (verticalBar != null && container != null)
			verticalBar.place(getWidth(), getHeight(), container.getHeight(), scrollY);
	}
}
