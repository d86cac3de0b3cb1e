package com.dorrovik.moto.ui.widget;

import com.dorrovik.moto.ui.util.UIUtil;
import com.telterel.scene.flat.Sprite;

/**
 * The rider's face at the top left of the race HUD. Any face other than Normal lasts a moment and
 * then turns back to Normal.
 */
public class FaceWidget extends Sprite {

	public enum FaceMode {
		Normal("face_normal"), Panic("face_panic");

		private final String texture;

		private FaceMode(String texture) {
			this.texture = texture;
		}
	}

	// How long a face other than Normal stays, in milliseconds.
	private static final long FACE_TIME = 1000;

	private FaceMode mMode = FaceMode.Normal;
	/**
	 * Milliseconds the current face has shown; counted only for faces other than Normal.
	 */
	private long mModeTime = 0;

	public FaceWidget() {
		super(FaceMode.Normal.texture);
	}

	/**
	 * Setting the current face again restarts its time, so the panic face stays while the
	 * warnings go on.
	 */
	public void setMode(FaceMode mode) {
		mModeTime = 0;
		if (mMode != mode) {
			mMode = mode;
			UIUtil.setSpriteTexture(this, mode.texture);
		}
	}

	@Override
	public void update(long dt) {
		super.update(dt);
		if (mMode != FaceMode.Normal) {
			mModeTime += dt;
			// Strictly over 1000 ms: with 16 ms frames, Panic ends on the 63rd frame, at 1008 ms.
			if (mModeTime > FACE_TIME) {
				setMode(FaceMode.Normal);
			}
		}
	}
}
