/*
 * Shows a 480×800 loading overlay with a background, a loading label and a cursor that turns in
 * 45-degree jumps. Each update adds a fixed 9 degrees to a running total, and the drawn angle
 * moves to the next multiple of 45 once the total passes it, so the cursor turns one step every
 * five updates.
 */
package com.dorrovik.moto.ui.window;

import com.telterel.scene.flat.Sprite;
import com.telterel.ui.Window;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;

public class LoadingPanel extends Window {
	private float angle = 0.0f;

	private float mAngle = 0.0f;
	private float mTotalAngle = 0.0f;
	private float mRadius = 70f;

	/**
	 * Added once per update call; dt is not used, so the spin rate follows the update rate.
	 */
	private float increment = 9f;
	private int sector;

	private Sprite _background;
	private Sprite _loading;
	private Sprite _rotatingCursor;

	public LoadingPanel() {
		super("LoadingPanel", 480, 800);
		setBackgroundAlpha(0.6f);
		_background = new Sprite("loading_bg");
		addChild(_background);

		_loading = new Sprite("loading");
		_rotatingCursor = new Sprite("rotate");
		_rotatingCursor.setAnchorPoint(0.5f, 0.5f);

		addChild(_loading);
		addChild(_rotatingCursor);
	}

	@Override
	public void layoutSelf() {
		super.layoutSelf();

		LayoutUtil.layout(_background, AlignType.CENTER, this, AlignType.CENTER);

		LayoutUtil.layout(_loading, AlignType.CENTER, this, AlignType.CENTER,
				20, 200);

		// The cursor sits 84 units left of centre at the same height as the loading label, which
		// is offset 20 to the right.
		LayoutUtil.layout(_rotatingCursor, AlignType.CENTER, this,
				AlignType.CENTER, -84, 200);
	}

	@Override
	public void update(long dt) {
		super.update(dt);

		mTotalAngle += increment;

		// rotate the cursor in 45 degree steps
		if ((int) (mTotalAngle / 45f) > sector) {
			// Example: after five updates the total is 45, 45 / 45 = 1 > 0, so sector becomes 1
			// and the cursor jumps to 45 degrees. With a 9-degree increment the total never skips
			// a sector, so one increment per call is enough.
			sector++;
			mAngle = sector * 45f;
		}

		_rotatingCursor.setRotation(mAngle);
	}

}
