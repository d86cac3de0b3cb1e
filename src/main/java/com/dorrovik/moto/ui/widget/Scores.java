/*
 * Keeps a pool of Score bubbles as children, reusing the first hidden one and adding a new one
 * only when all are visible.
 */
package com.dorrovik.moto.ui.widget;

import com.telterel.scene.flat.FlatSceneNode;

/**
 * 评分组件
 */
public class Scores extends FlatSceneNode {
	public Scores() {

		Score score = new Score();
		score.setVisible(false);
		addChild(score);
	}

	public void showScore(int postion, int score) {
		// 评分的类型，以及显示的位置
		getScoreBubble().showScore(postion, score);
	}

	/*
	 * 获取一个未显示的评分气泡
	 */
	private Score getScoreBubble() {
		Score bubble = null;
		for (int i = 0; i < this._children.size(); i++) {
			// The cast assumes every child is a Score; this class only ever adds Score instances.
			Score b = (Score) this._children.get(i);
			if (!b.isVisible()) {
				bubble = b;
				break;
			}
		}

		// 整个子成员列表内没有不显示的评分气泡，创建一个新的
		if (bubble == null) {
			bubble = new Score();
			addChild(bubble);
		}
		return bubble;
	}
}
