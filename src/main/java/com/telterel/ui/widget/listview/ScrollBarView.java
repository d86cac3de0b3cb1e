/*
 * Scroll view that lays its children out in a box layout and attaches horizontal and vertical
 * scroll bars built from the slide_bg and slide_fg nine-patch textures. The scroll direction picks
 * the container type, and addBoxChild puts widgets into that container rather than into the view
 * itself.
 */
package com.telterel.ui.widget.listview;

import com.telterel.texture.TextureManager;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.NinePatch;
import com.telterel.ui.layout.BoxLayout;
import com.telterel.ui.layout.HBoxLayout;
import com.telterel.ui.layout.VBoxLayout;
import com.telterel.ui.widget.scrollview.ScrollBar;
import com.telterel.ui.widget.scrollview.ScrollParam;
import com.telterel.ui.widget.scrollview.ScrollViewWithBar;

public class ScrollBarView extends ScrollViewWithBar {
	private ScrollBarType scrollBarType;

	public ScrollBarView(ScrollParam scrollParam, ScrollBarType hOrv, int rowOrColumCount) {
		this(scrollParam, hOrv, rowOrColumCount, true);

	}

	public ScrollBarView(ScrollParam scrollParam, ScrollBarType hOrv, int rowOrColumCount, ScrollBar hBar, ScrollBar vBar) {
		// The chained constructor builds the default bars, and the bars passed in then replace
		// them.
		this(scrollParam, hOrv, rowOrColumCount);
		this.setScrollBar(hBar, vBar);
	}

	public void addBoxChild(AbstractWidget widget) {
		// A null widget is skipped.
		if (widget != null)
			getContainer().addChild(widget);
	}

	public ScrollBarView(ScrollParam scrollParam, ScrollBarType hOrv, int rowOrColumCount, boolean out) {
		super(scrollParam);

		this.scrollBarType = hOrv;
		BoxLayout containner = null;
		// Horizontal scrolling uses a VBoxLayout and vertical scrolling an HBoxLayout, each taking
		// rowOrColumCount first and 5f for its other three arguments.
		if (scrollBarType == ScrollBarType.horizontal) {
			containner = new VBoxLayout(rowOrColumCount, 5f, 5f, 5f);
		} else if (scrollBarType == ScrollBarType.vertical) {
			containner = new HBoxLayout(rowOrColumCount, 5f, 5f, 5f);
		}

		setContainer(containner);

		setScrollBar(createScrollBar(), createScrollBar());
	}

	public ScrollBar createScrollBar() {
		NinePatch bg = NinePatch.create9P(TextureManager.getInstance().getTextureByName("slide_bg"), NinePatch.STRETCH_HEIGHT);
		bg.setStretchPadding(15f);
		bg.setWidthHeight(16, 90);

		NinePatch fg = NinePatch.create9P(TextureManager.getInstance().getTextureByName("slide_fg"), NinePatch.STRETCH_HEIGHT);
		fg.setStretchPadding(8f);
		fg.setWidthHeight(7, 50);

		ScrollBar s = new ScrollBar(bg, fg, 0, 0, 12f);
		s.setXMargine(0.5f);
		return s;
	}

	public ScrollBarType getScrollBarType() {
		return scrollBarType;
	}

	public enum ScrollBarType {
		horizontal, vertical
	}
}
