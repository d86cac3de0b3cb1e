/*
 * A button drawn from a normal and a pressed texture that also carries a label in a bitmap font.
 * The label is kept centred on the button.
 */
package com.dorrovik.moto.widget;

import com.telterel.ui.BitmapButton;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextView;

/**
 * 图片字体按钮
 * 
 */
public class BitmapFontButton extends BitmapButton {
	private TextView textView;

	/**
	 * 初始化按钮
	 * 
	 * @param defaultTexture
	 *            默认的纹理
	 * @param selectedTexture
	 *            按下的纹理
	 * @param fontName
	 *            字体名称
	 * @param fontSize
	 *            字体大小
	 */
	public BitmapFontButton(String defaultTexture, String selectedTexture,
			String fontName, int fontSize) {
		super(defaultTexture, selectedTexture);
		// This call must follow super, so that the text view becomes a child of the button that is
		// already built. setText relies on textView having been created here.
		addTextSprite(fontName, fontSize);
	}

	/**
	 * 设置文本
	 * 
	 * @param text
	 *            文本内容
	 */
	public void setText(String text) {
		textView.setText(text);

		// The label is centred again after each text change, because a new string can change the
		// label's extent. Without this, the text would stay placed for the old string.
		LayoutUtil.layoutToParent(textView, AlignType.CENTER, AlignType.CENTER);
	}

	private void addTextSprite(String fontName, int fontSize) {
		BitmapFont bitmapFont = FontManager.getInstance().getFont(fontName);

		textView = new TextView(bitmapFont);
		textView.setFontSize(fontSize);
		addChild(textView);
		LayoutUtil.layoutToParent(textView, AlignType.CENTER, AlignType.CENTER);
	}
}
