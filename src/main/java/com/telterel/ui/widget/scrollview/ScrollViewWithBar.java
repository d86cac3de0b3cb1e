package com.telterel.ui.widget.scrollview;

/**
 * ScrollView with a scroll bar showing the position. Content scrolls vertically only, so only the
 * vertical bar is shown; the horizontal one is kept but not added.
 */
public class ScrollViewWithBar extends ScrollView {

	protected ScrollBar horizontalBar, verticalBar;

	public ScrollViewWithBar(ScrollParam param) {
		super(param);
	}

	/** Replaces (and detaches) the previous bars. */
	public void setScrollBar(ScrollBar horizontal, ScrollBar vertical) {
		if (verticalBar != null && verticalBar.getParent() == this)
			removeChild(verticalBar);
		horizontalBar = horizontal;
		verticalBar = vertical;
		if (vertical != null) {
			addChild(vertical);
			placeBar();
		}
	}

	@Override
	protected void placeContainer() {
		super.placeContainer();
		placeBar();
	}

	private void placeBar() {
		if (verticalBar != null && container != null)
			verticalBar.place(getWidth(), getHeight(), container.getHeight(), scrollY);
	}
}
