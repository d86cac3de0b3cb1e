/*
 * Animates its child node as a popup: show stamps the start time and makes the bubble visible,
 * then update fades the child in for 300 ms and out by 600 ms while shifting it along y toward
 * BubbleLongth, then hides the bubble.
 */
package com.dorrovik.moto.ui.widget;

import com.telterel.scene.flat.FlatSceneNode;

public class Bubble extends FlatSceneNode {

	protected FlatSceneNode node;
	private long[] BubbleTime = { 300, 600 };
	private float BubbleLongth = 100f;
	private long startTime;
	
	public void show(){
		startTime=System.currentTimeMillis();
		this._visible=true;
		node.setPosition(0, 0);
		node.setAlpha(0f);
	}
	
	public void hide(){
		this._visible=false;
	}
	
	public FlatSceneNode getViewNode(){
		return node;
	}

	@Override
	public void update(long dt) {

		super.update(dt);
		float time = System.currentTimeMillis() - startTime;
		float alpha = 0f, move = 0;
		if (time < BubbleTime[0]) {
			alpha += 1f / BubbleTime[0] * time;
			move = this.BubbleLongth / BubbleTime[1] * time;
		} else if (time < BubbleTime[1]) {
			// Example: at 450 ms alpha is 1 - 150 / 300 = 0.5 and move is 100 / 600 * 450 = 75.
			alpha += 1f - 1f / (BubbleTime[1] - BubbleTime[0])
					* (time - BubbleTime[0]);
			move = this.BubbleLongth / BubbleTime[1] * time;
		} else {
			this._visible = false;
		}
		node.setPosition(0f, move);
		node.setAlpha(alpha);
	}

}
