/*
 * Scroll view that, on each update while visible, shows only the container children that overlap
 * the viewport widened by 50 on both sides along the scroll axis, and hides the rest. hideContains
 * hides every child, and releaseContains also removes them from the container.
 */
package com.telterel.ui.widget.listview;

import com.telterel.scene.flat.FlatNode;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.ui.widget.scrollview.ScrollParam;

import java.util.ArrayList;

/**
 * 带可见性检测的滚动view
 */
public class ScrollBarViewWithVisibleCheck extends ScrollBarView {
	public ScrollBarViewWithVisibleCheck(ScrollParam scrollParam, ScrollBarType hOrv, int rowOrColumCount) {
		super(scrollParam, hOrv, rowOrColumCount);
	}

	@Override
	public void update(long dt) {
		super.update(dt);
		if (isVisible()) {
			updateChildrenVisible();
		}
	}

	public void hideContains() {
		FlatSceneNode container = getContainer();
		int size = container.getChildCount();
		for (int i = 0; i < size; i++) {
			container.getChild(i).setVisible(false);
		}
	}

	public void releaseContains() {
		FlatSceneNode container = getContainer();
		int size = container.getChildCount();
		for (int i = 0; i < size; i++) {
			container.getChild(i).setVisible(false);
		}
		container.clearChildren();
	}

	private void updateChildrenVisible() {
		FlatSceneNode container = getContainer();
		ArrayList<FlatNode> nodes = container.getChildren();
		if (nodes == null) {
			return;
		}

		// A node's position is its own offset plus the container's. With a width of 400 the band
		// runs from -50 to 450, so a 40-wide node at -80 ends at -40 and stays visible, while one
		// at -100 ends at -60 and is hidden.
		float contentX = -50f;
		float contentY = -50f;
		if (getScrollBarType() == ScrollBarType.horizontal) {// 水平滚动

			float contentWidth = this.getWidth() + 50f;
			for (int i = 0; i < nodes.size(); i++) {
				// The cast assumes every child is a FlatSceneNode.
				FlatSceneNode node = (FlatSceneNode) nodes.get(i);
				float nodeX = node.getX() + container.getX();
				float widgetWidth = node.getWidth();
				if (nodeX + widgetWidth > contentX && nodeX < contentWidth) {
					node.setVisible(true);
				} else {
					node.setVisible(false);
				}
			}
		} else if (getScrollBarType() == ScrollBarType.vertical) {// 垂直滚动

			float contentHeight = this.getHeight() + 50f;
			for (int i = 0; i < nodes.size(); i++) {
				FlatSceneNode node = (FlatSceneNode) nodes.get(i);
				float nodeY = node.getY() + container.getY();
				float widgetHeight = node.getHeight();
				if (nodeY + widgetHeight > contentY && nodeY < contentHeight) {
					node.setVisible(true);
				} else {
					node.setVisible(false);
				}

			}

		}
	}
}
