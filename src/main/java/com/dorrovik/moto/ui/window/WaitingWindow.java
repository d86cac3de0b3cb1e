/*
 * Shows a "Loading..." label over a window with background alpha 0.6. The label is anchored at its
 * centre, so the centre alignment in layoutSelf puts its middle at the window's middle on every
 * layout; update only delegates to Window.
 */
package com.dorrovik.moto.ui.window;

import com.telterel.ui.Window;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextView;

public class WaitingWindow extends Window
{

	private TextView loadingText;

	/**
	 * Kinds of wait a caller can name: a plain pause, scene loading or player matching.
	 */
	public static enum WaitingViewType
	{
		nothing, //什么都没有，等待一下
		loading, //加载场景
		matching, //匹配人员
	}
	
	public WaitingWindow(String name, float width, float high)
	{
		super(name, width, high);
		
		setBackgroundAlpha(0.6f);
		
		BitmapFont numFont = FontManager.getInstance().getFont("Fonts/enter_sansman.fnt");
		loadingText = new TextView(numFont);
		loadingText.setText("Loading...");
		loadingText.setFontSize(20);
		loadingText.setAnchorPoint(0.5f, 0.5f);
		addChild(loadingText);
	}
	
	public void setViewType(WaitingViewType type)
	{
		
	}
	@Override
	protected void layoutSelf()
	{
		super.layoutSelf();
		
		LayoutUtil.layoutToParent(loadingText, AlignType.CENTER, AlignType.CENTER);
	}
	
	@Override
	public void update(long dt)
	{
		super.update(dt);
	}
}
