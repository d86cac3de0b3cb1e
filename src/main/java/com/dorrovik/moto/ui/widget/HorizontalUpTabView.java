/*
 * Lays out a row of tab buttons standing on the background's top edge, and places every tab's
 * content at one shared spot inside the background.
 */
package com.dorrovik.moto.ui.widget;

import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TabButton;

public class HorizontalUpTabView extends TabView
{
	protected float _contentOffsetX, _contentOffsetY, _tabOffsetX, _tabOffsetY, _tabSpacing;
	
	
	public HorizontalUpTabView(FlatSceneNode background, float contentOffsetX, float contentOffsetY, float tabOffsetX, float tabOffsetY,
			float tabSpacing)
	{
		super(background);
		_contentOffsetX = contentOffsetX;
		_contentOffsetY = contentOffsetY;
		_tabOffsetX = tabOffsetX;
		_tabOffsetY = tabOffsetY;
		_tabSpacing = tabSpacing;
	}
	@Override
	protected void layoutTabs()
	{
		
		for(int i = 0; i < _tabUnits.size(); i++)
		{
			TabUnit unit = _tabUnits.get(i);
			TabButton tabButton = unit.getTabButton();
			
			// Each button's bottom-left meets the background's top-left, shifted right by index;
			// with offset 10, spacing 5 and width 80, the buttons start at x 10, 95 and 180.
			LayoutUtil.layout(tabButton, AlignType.LEFT_BOTTOM, _background, AlignType.LEFT_TOP, _tabOffsetX + i * (_tabSpacing + tabButton.getWidth()), _tabOffsetY);
			LayoutUtil.layout(unit.getContent(), AlignType.CENTER_TOP, _background, AlignType.CENTER_TOP, _contentOffsetX, _contentOffsetY);
		}
		
	}

}
