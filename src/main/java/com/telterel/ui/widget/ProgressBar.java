/*
 * Builds a progress bar from a background sprite and a foreground TextureProgress, which is a
 * RectProgress or a CircleProgress chosen by ProgressType. Both the foreground and the bar itself
 * take the background's size. MaskType decides the child order: MaskBack adds the background first
 * and the progress after it, MaskFront the reverse. Percent reads and writes go straight to the
 * progress child, so the bar itself holds no percent state.
 */
package com.telterel.ui.widget;

import com.telterel.scene.flat.Sprite;

public class ProgressBar extends Sprite {

	// ////////////////////////////////////////////
	/**
	 * 进度类型
	 */
	public enum ProgressType {
		Rect, Circle
	}

	// ////////////////////////////////////////////
	/**
	 * 遮罩类型：<br/>
	 * <li>
	 * 背遮罩：<br/>
	 * 遮罩在进度条之后<br/>
	 * <br/>
	 * <li>
	 * 前遮罩：<br/>
	 * 遮罩在进度条之前<br/>
	 */
	public enum MaskType {
		MaskBack, MaskFront
	}

	// ////////////////////////////////////////////
	private Sprite mask;
	private TextureProgress progress;

	private ProgressType type;
	private MaskType maskType = MaskType.MaskBack;

	// /////////////////////////////////////////////
	public ProgressBar(String barBg, String barFg) {
		this(barBg, barFg, ProgressType.Rect, MaskType.MaskBack);
	}

	public ProgressBar(String barBg, String barFg, ProgressType type, MaskType maskType) {
		super();
		mask = new Sprite(barBg);
		this.type = type;

		switch (this.type) {
		case Rect:
			progress = new RectProgress(barFg);
			break;
		case Circle:
			progress = new CircleProgress(barFg);
			break;
		default:
			break;
		}

		// The foreground is sized to the background rather than to its own texture, so both layers
		// cover the same area.
		progress.setWidthHeight(mask.getWidth(), mask.getHeight());
		setWidthHeight(mask.getWidth(), mask.getHeight());

		this.maskType = maskType;

		switch (this.maskType) {
		case MaskBack:
			addChild(mask);
			addChild(progress);
			break;
		case MaskFront:
			addChild(progress);
			addChild(mask);
			break;
		default:
			break;
		}
	}

	// /////////////////////////////////////////////
	public void hideBarBg() {
		// Only the background is hidden; the progress child stays visible.
		mask.setVisible(false);
	}

	public TextureProgress getProgress() {
		return progress;
	}

	public void setPercent(float percent) {
		progress.setPercent(percent);
	}

	public float getPercent() {
		return progress.getPercent();
	}

}
