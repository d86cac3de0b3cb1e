/*
 * One name and value pair: the grey name on the left and the dark value just after it.
 * setAttribute fixes the name and unit, and setValue sets the number.
 */
package com.dorrovik.moto.ui.widget.selectMoto;

import com.telterel.ui.AbstractWidget;
import com.telterel.ui.font.FontManager;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.widget.TextView;

public class SingleInfoWidget extends AbstractWidget{
	private TextView attributeName;
	private TextView value;
	private String attName;
	private String unit;
	public SingleInfoWidget() {
		super();
		BitmapFont font = FontManager.getInstance().getFont("Fonts/Arial_Regular.fnt");
		attributeName=new TextView(font);
		attributeName.setFontSize(16);
		attributeName.setText("name");
		value=new TextView(font);
		value.setFontSize(16);
		value.setText("value");
		// Height comes from the label's text height at construction, while the width is fixed at
		// 150.
		setWidthHeight(150,attributeName.getHeight());
		
		addChild(attributeName);
		addChild(value);
	}
	
	@Override
	protected void layoutSelf() {
		super.layoutSelf();
		LayoutUtil.layout(attributeName, AlignType.LEFT_CENTER, this, AlignType.LEFT_CENTER);
		// The value sits 3 units to the right of the name, bottom-aligned with it, so it moves
		// whenever the name changes width.
		LayoutUtil.layout(value, AlignType.LEFT_BOTTOM, attributeName, AlignType.RIGHT_BOTTOM,3,0);		
	}
	
	public void setAttribute(String name,String unit) {
		this.attName=name;
		this.unit=unit;
		attributeName.setText("#676767#"+attName+":");
		layout();
	}
	
	/**
	 * Call setAttribute first. Until then unit is null, and string concatenation would end the
	 * text in null.
	 */
	public void setValue(float v) {
		value.setText("#212121#"+String.valueOf(v)+unit);
		layout();
	}
	
}
