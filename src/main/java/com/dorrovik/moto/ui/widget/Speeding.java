/*
 * A sprite that plays a timed stretch, then shrink-and-spin animation after show(), and hides
 * itself when the animation ends.
 */
package com.dorrovik.moto.ui.widget;

import com.telterel.scene.flat.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class Speeding extends Sprite {

	private long lastTime;

	private long stratTime;

	private float mScaleX = 1.0f;
	private float mScaleY = 1.0f;
	private float mAngle;

	public Speeding(String tex) {
		super(tex);
		_visible = false;
	}

	public void show() {
		_visible = true;
		stratTime = System.currentTimeMillis();
	}

	@Override
	public void update(long dt) {
		if (_visible) {
			super.update(dt);
			// Elapsed time comes from the wall clock since show(), not from dt.
			lastTime = System.currentTimeMillis() - stratTime;
			if (lastTime < 700) {
				// 拉伸到1.4倍
				mScaleX = lastTime * 0.00057142857f + 1;
				mScaleY = 1 - lastTime * 0.00057142857f;
			} else if (lastTime < 1100) {
				// lastTime=700~1100
				mScaleX = 1.4f - 0.35f / 100 * (lastTime - 700);
				mScaleY = 0.6f - 0.15f / 100 * (lastTime - 700);
				// 角度变化，1100角度--45
				// lastTime=700~1100
				// f=lastTime-700/1100-700f*45
				mAngle = 45f/ 400 * (lastTime - 700);

			} else {
				_visible = false;
				lastTime = 0;
				mAngle = 0;
			}
		}
	}

	@Override
	protected void initDrawState(GL10 gl) {
		super.initDrawState(gl);
		// Moving to the centre before rotating and scaling, then moving back, makes both pivot
		// about the sprite's centre.
		gl.glTranslatef(_width * 0.5f, _height * 0.5f, 0);
		// 旋转
		gl.glRotatef(-mAngle, 0, 0, 1);
		gl.glScalef(mScaleX, mScaleY, 1);
		gl.glTranslatef(_width * -0.5f, _height * -0.5f, 0);
	}
}
