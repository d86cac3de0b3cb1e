/*
 * Renders a string with a bitmap font by filling its own entity with glyph vertices through the
 * shared text controller, then sizing the widget to the measured text. A text change either lays
 * out at once or sets a dirty flag that update consumes on the next frame.
 */
package com.telterel.ui.widget;

import com.telterel.model.SimpleEntity;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.font.bitmapfont.TextController;

public class TextView extends AbstractWidget {

	private String mText;

	private BitmapFont mFont;
	private boolean mTextDirty = false;
	private int size = -1;

	public TextView(BitmapFont font) {
		// FlatNode 叶子节点，用于渲染
		SimpleEntity entity = new SimpleEntity();
		entity.setTexture(font.fontTexture);
		setEntity(entity);
		mFont = font;
		setAnchorPoint(0.5f, 0.5f);
	}

	@Override
	public void update(long dt) {
		// Deferred path: lays out once per change, and only this path calls the reLocate hook
		// afterwards.
		if (mTextDirty) {
			setTextImpl(mText);
			reLocate();
			mTextDirty = false;
		}
	}

	/**
	 * @return the font
	 */
	public BitmapFont getFont() {
		return mFont;
	}

	/**
	 * @param font
	 *            the font to set
	 */
	public void setFont(BitmapFont font) {
		mFont = font;
		getEntity().setTexture(mFont.fontTexture);
		mTextDirty = true;
	}

	public void setFontSize(int size) {
		this.size = size;
	}

	/**
	 * 设置文本并立即刷新
	 */
	public void setText(String text) {
		setText(text, true);
	}

	public void setText(String text, boolean isTextImpl) {
		// Setting the same string again does nothing, so it costs no re-layout.
		if (mText == null || !mText.equals(text)) {
			mText = text;

			if (isTextImpl) {
				setTextImpl(mText);
				mTextDirty = false;
			} else {
				mTextDirty = true;
			}
		}
	}

	protected void setTextImpl(String text) {
		// 顶点设置
		TextController textController = TextController.getInstance();
		// The controller is a shared instance, so the scale is set before every parse. With size
		// 24 and a font size of 32 the scale is 0.75, and a size of zero or less keeps scale 1.
		if (size <= 0) {
			textController.setTextScale(1);
		} else {
			textController.setTextScale((float) size / mFont.size);
		}
		textController.parse(mFont, text, getEntity(), false);
		float textHeight = textController.getHeight();
		float textWidth = textController.getWidth();
		setWidthHeight(textWidth, textHeight);

		float verticesOriginX = textController.getVerticesOriginX();
		float verticesOriginY = textController.getVerticesOriginY();
		setVertexOrigin(verticesOriginX, verticesOriginY);
	}

	protected void reLocate() {
	}

}
