/*
 * Shows the current score boost as a text label drawn over the little_boosts sprite, with the
 * widget sized to that sprite. setValue replaces the placeholder text.
 */
package com.dorrovik.moto.ui.widget.game;

import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextView;

public class BoostScoreInfo extends AbstractWidget{
	private Sprite bg;
	private TextView text;
	
	public BoostScoreInfo() {
		super();
		bg=new Sprite("little_boosts");
		BitmapFont numFont1 = FontManager.getInstance().getFont("Fonts/Arial_Italic.fnt");
		text = new TextView(numFont1);
		text.setText("0");
		text.setFontSize(18);
		addChild(bg);
		addChild(text);
		setWidthHeight(bg.getWidth(), bg.getHeight());
	}
	
	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		LayoutUtil.layout(bg,AlignType.CENTER,this,AlignType.CENTER);
		// The text is left-aligned 10 units in from the widget's left edge and centred vertically.
		LayoutUtil.layout(text, AlignType.LEFT_CENTER, this, AlignType.LEFT_CENTER,10,0);
	}
	
	public void setValue(int boost) {
		// The leading #005CAA# is a colour tag; a boost of 15 reads Score:+15%.
		text.setText("#005CAA#Score:+"+boost+"%");
	}
}
