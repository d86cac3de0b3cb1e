/*
 * Shows four motorcycle stats side by side in a horizontal box over a background line. setValue
 * fills their labels and numbers from a MotoConfigureData. The widget takes its size from the box,
 * 150 by 70.
 */
package com.dorrovik.moto.ui.widget.selectMoto;

import com.dorrovik.moto.gameentity.MotoConfigureData;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.HBoxLayout;
import com.telterel.ui.layout.LayoutUtil;

public class MotoInformation extends AbstractWidget{
	private Sprite bg;
	private SingleInfoWidget brakeInfo;
	private SingleInfoWidget controlInfo;
	private SingleInfoWidget accelerationInfo;
	private SingleInfoWidget maxBoostInfo;
	private HBoxLayout hLayout;
	public MotoInformation() {
		super();
		bg=new Sprite("3information_line");
		brakeInfo=new SingleInfoWidget();
		controlInfo=new SingleInfoWidget();
		accelerationInfo=new SingleInfoWidget();
		maxBoostInfo=new SingleInfoWidget();
		hLayout=new HBoxLayout(1, 1, 0, 7);
		// Display order follows the add order: brake, acceleration, control, max boost.
		hLayout.addChild(brakeInfo);
		hLayout.addChild(accelerationInfo);
		hLayout.addChild(controlInfo);		
		hLayout.addChild(maxBoostInfo);
		hLayout.setWidthHeight(150, 70);
		
		setWidthHeight(hLayout.getWidth(), hLayout.getHeight());
		
		addChild(bg);
		addChild(hLayout);
		
	}
	
	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		// The background's top-left corner is placed at this widget's bottom-left, so the line is
		// drawn below the stats.
		LayoutUtil.layout(bg,AlignType.LEFT_TOP,this, AlignType.LEFT_BOTTOM);
		LayoutUtil.layout(hLayout, AlignType.CENTER, this, AlignType.CENTER);
	}
	
	public void setValue(MotoConfigureData data) {
		// Names are set before values because setValue appends the unit stored by setAttribute.
		// The units here are empty, so numbers print bare, for example 0.8.
		brakeInfo.setAttribute("Brake", "");
		accelerationInfo.setAttribute("Acceleration", "");
		controlInfo.setAttribute("Control", "");
		maxBoostInfo.setAttribute("Max Boost", "");
		brakeInfo.setValue(data.brakeCoef);
		controlInfo.setValue(data.controlCoef);
		accelerationInfo.setValue(data.accelerationCoef);
		maxBoostInfo.setValue(data.maxBoost);
	}
	
}
