/*
 * Checks LayoutUtil alignment and the two box layouts on bare widgets. One test places a widget
 * against its parent or a sibling by chosen align points, honouring anchor and scale. Another
 * shows that layout runs the children before the parent's own placement, and a third covers child
 * counts that leave the last row or column short. Coordinates are y-up: with the default anchor a
 * widget's position is its lower-left corner in the parent.
 */
package com.telterel.ui.layout;

import static org.junit.Assert.assertEquals;

import com.telterel.ui.AbstractWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutAlignTest {

	private static AbstractWidget widget(float w, float h) {
		AbstractWidget widget = new AbstractWidget() {
		};
		widget.setWidthHeight(w, h);
		return widget;
	}

	@Test
	public void alignsToParentAndSiblingWhateverTheAnchor() {
		AbstractWidget parent = widget(200, 100);
		AbstractWidget a = widget(50, 20);
		AbstractWidget b = widget(30, 10);
		parent.addChild(a);
		parent.addChild(b);

		LayoutUtil.layoutToParent(a, AlignType.CENTER, AlignType.CENTER);
		// With the default anchor the position is the lower-left corner: (200 - 50) / 2 = 75 and
		// (100 - 20) / 2 = 40.
		assertEquals(75, a.getX(), 1e-4);
		assertEquals(40, a.getY(), 1e-4);
		// with a centred anchor the position is the centre itself
		a.setAnchorPoint(0.5f, 0.5f);
		LayoutUtil.layoutToParent(a, AlignType.CENTER, AlignType.CENTER);
		assertEquals(100, a.getX(), 1e-4);
		assertEquals(50, a.getY(), 1e-4);

		// b's left-top goes 5 to the right of a's right-top, with a doubled in size
		a.setScale(2);
		LayoutUtil.layout(b, AlignType.LEFT_TOP, a, AlignType.RIGHT_TOP, 5, 0);
		// a is centred at 100 and scaled to 100 wide, so its right edge is at 150, plus the 5 gap;
		// a's top is 50 + 40 / 2 = 70, and b's top at 70 puts its bottom at 60.
		assertEquals(100 + 50 + 5, b.getX(), 1e-4);
		assertEquals(50 + 20 - 10, b.getY(), 1e-4);
	}

	@Test
	public void layoutRunsChildrenFirstSoABoxIsSizedBeforeItIsPlaced() {
		// Judging by the sizes asserted below, 10 is the padding on each side and 5 the gap
		// between cells.
		final HBoxLayout box = new HBoxLayout(2, 10, 5, 5);
		AbstractWidget panel = new AbstractWidget() {
			@Override
			protected void layoutSelf() {
				LayoutUtil.layoutToParent(box, AlignType.CENTER, AlignType.CENTER);
			}
		};
		panel.setWidthHeight(300, 300);
		AbstractWidget first = widget(40, 20);
		AbstractWidget second = widget(40, 30);
		box.addChild(first);
		box.addChild(second);
		panel.addChild(box);

		panel.layout();
		// Width is padding 10 + 40 + gap 5 + 40 + padding 10 = 105; height is the taller child 30
		// plus 10 of padding above and below = 50.
		assertEquals(10 + 40 + 5 + 40 + 10, box.getWidth(), 1e-4);
		assertEquals(10 + 30 + 10, box.getHeight(), 1e-4);
		assertEquals((300 - 105) / 2f, box.getX(), 1e-4);
		assertEquals((300 - 50) / 2f, box.getY(), 1e-4);
		// top-aligned row inside the padding
		assertEquals(10, first.getX(), 1e-4);
		// Top-aligned: the box height 50 minus the top padding 10 minus the child's own height
		// gives its bottom.
		assertEquals(50 - 10 - 20, first.getY(), 1e-4);
		assertEquals(55, second.getX(), 1e-4);
		assertEquals(50 - 10 - 30, second.getY(), 1e-4);
	}

	@Test
	public void boxesPlaceTheChildrenLeftOverFromFullRowsAndColumns() {
		// At three per row, five children fill one row and leave two in the lower row, at y 0.
		HBoxLayout rows = new HBoxLayout(3, 0, 0, 0);
		VBoxLayout columns = new VBoxLayout(3, 0, 0, 0);
		for (int i = 0; i < 5; i++) {
			rows.addChild(widget(10, 10));
		}
		for (int i = 0; i < 4; i++) {
			columns.addChild(widget(10, 10));
		}
		rows.layout();
		columns.layout();
		// the fifth child is second in the lower row
		assertEquals(30, rows.getWidth(), 1e-4);
		assertEquals(20, rows.getHeight(), 1e-4);
		assertEquals(10, rows.getChild(4).getX(), 1e-4);
		assertEquals(0, rows.getChild(4).getY(), 1e-4);
		// the fourth child is alone at the top of the right column
		assertEquals(20, columns.getWidth(), 1e-4);
		assertEquals(30, columns.getHeight(), 1e-4);
		assertEquals(10, columns.getChild(3).getX(), 1e-4);
		// At three per column, four children fill one column and leave the fourth at the top of
		// the second: x 10, y 30 - 10 = 20.
		assertEquals(20, columns.getChild(3).getY(), 1e-4);
	}
}
