/*
 * Base for nodes that draw only a fraction of a texture. The percent is clamped to 0..1, any
 * change marks the node dirty, and the next draw calls the subclass's fillEntity once before
 * drawing.
 */
package com.telterel.ui.widget;

import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * 带有贴皮填充的基类
 */
public abstract class TextureProgress extends FlatSceneNode {

	protected float _percent = 1f;// 百分比 必须介于 0～1 之间
	protected boolean _dirty = true;// 修改标记

	public float getPercent() {
		return _percent;
	}

	public void setPercent(float p) {
		// Out-of-range values clamp, so 1.5 becomes 1 and -0.2 becomes 0.
		if (p > 1) {
			p = 1f;
		} else if (p < 0) {
			p = 0f;
		}
		if (_percent != p) {
			_percent = p;
			_dirty = true;
		}
	}

	public void setDirtyFlag() {
		_dirty = true;
	}

	@Override
	public void setTexture(Texture texture) {
		// the base fills a whole-texture quad; refill for the current percent
		super.setTexture(texture);
		_dirty = true;
	}

	@Override
	protected void drawSelf(GL10 gl) {
		if (_dirty) {
			fillEntity();
			_dirty = false;
		}
		super.drawSelf(gl);
	}

	abstract protected void fillEntity();
}
