/*
 * Shows a number next to an icon on a background that grows with the text, with a button pinned to
 * the background's right end. Callers change the number through setValue and reach the button
 * through getButton to attach their own click handling.
 */
package com.dorrovik.moto.ui.widget.selectMoto;

import com.telterel.scene.flat.Sprite;
import com.telterel.texture.Texture;
import com.telterel.texture.TextureManager;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BitmapButton;
import com.telterel.ui.NinePatch;
import com.telterel.ui.Sweep9patch;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextView;

public class ValueWidget extends AbstractWidget {

	/**
	 * Put in front of every number passed to setValue, ahead of the digits.
	 */
	private static final String CURRENT_COIN_FONT_COLOR = "#FFCC00#";
	private Sprite icon;
	private NinePatch bg;
	private TextView value;
	private BitmapButton btn;

	public ValueWidget(String iconTex) {
		icon = new Sprite(iconTex);

		Texture tex = TextureManager.getInstance().getTexture("value_bg");
		bg = new Sweep9patch(tex, true);
		bg.setStretchPadding(10, 10);

		BitmapFont numFont1 = FontManager.getInstance().getFont(
				"Fonts/enter_sansman.fnt");
		value = new TextView(numFont1);
		value.setFontSize(18);
		value.setText("");
		btn = new BitmapButton("btn_recharge_normal", "btn_recharge_press");

		addChild(bg);
		addChild(icon);
		addChild(value);
		addChild(btn);
		setWidthHeight(150, 26);
	}

	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		// The background is 80 units wider than the text and 26 high: text 40 wide gives a
		// 120-wide background. It is right-aligned in the 150-wide widget, so it grows to the
		// left.
		bg.setWidthHeight(value.getWidth() + 80, 26f);
		LayoutUtil.layout(bg, AlignType.RIGHT_CENTER, this,
				AlignType.RIGHT_CENTER);
		LayoutUtil.layout(icon, AlignType.CENTER, bg, AlignType.LEFT_CENTER,
				15f, 0f);
		LayoutUtil.layout(value, AlignType.LEFT_CENTER, icon,
				AlignType.RIGHT_CENTER, 5, 0);

		LayoutUtil.layout(btn, AlignType.RIGHT_CENTER, bg,
				AlignType.RIGHT_CENTER);
	}

	public void setValue(int v) {
		value.setText(CURRENT_COIN_FONT_COLOR + v);
		// Layout must run again because the new text changes its width, and the background width
		// depends on it.
		layoutSelf();
	}
	
	public BitmapButton getButton() {
		return btn;
	}
}
