/*
 * A bubble that shows a number in the score bitmap font and is placed horizontally by slot before
 * being shown.
 */
package com.dorrovik.moto.ui.widget;

import com.telterel.Racing;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.widget.TextView;

/**
 * 评分组件，显示的
 */
public class Score extends Bubble {

	public Score() {
		BitmapFont font = FontManager.getInstance().getFont("Fonts/number/score_num");
		node = new TextView(font);
		((TextView) node).setText("10");
		// Sized from the sample text "10", not from the scores set later.
		setWidthHeight(node.getWidth(), node.getHeight());
		addChild(node);
	}

	public void showScore(int postion, int score) {
		((TextView) node).setText(String.valueOf(score));
		float width = Racing.sceneViewManager.getWidth();
		float screenCenterX = width / 2;
		// With screen width 800 and text width 40, slot 0 gives x 40, slot 1 gives 400 and any
		// other value gives 760.
		if (postion == 0) {// left
			_position.x = - width / 2 + screenCenterX
					+ node.getWidth();
		} else if (postion == 1) { // middle
			_position.x = screenCenterX + 0;
		} else {
			_position.x = width / 2 + screenCenterX
					- node.getWidth();
		}

		show();
	}

}
