/*
 * A button made of any background node and a TextView, sized to the background. The default
 * ButtonTouchListener handles touches. switchState shows the state through alpha and tint rather
 * than by swapping images. layoutSelf places the text using _textAlignType as both alignment
 * points.
 */
package com.telterel.ui.widget;

import com.telterel.math.Color4f;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.ui.AbstractWidget;
import com.telterel.ui.BaseButton;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;

public class TextButton extends BaseButton {

	/** 响应按钮点击监听 */
	protected ClickListener listener = null;
	
	// 背景
	protected FlatSceneNode _background;
	// 文本
	protected TextView _text;
	
	// 文本对齐在父节点中的位置:默认居中CENTER
	protected AlignType _textAlignType = AlignType.CENTER;
	
	public TextButton(FlatSceneNode background, TextView text) {
		super();

		_background = background;
		_text = text;
		
		addChild(_background);
		addChild(_text);
				
		// 将按钮宽高设置为背景宽高
		setWidthHeight(_background.getWidth(), _background.getHeight());
  
		// 默认按钮事件监听
		ButtonTouchListener listener = new ButtonTouchListener(this);
		addOnTouchListener(listener);
	}

	/**
	 * 设置文本
	 * @param text
	 */
	public void setText(String text){
		_text.setText(text);
	}    
	
	/**
	 * 设置文本在父节点中的位置
	 * @param type
	 */
	public void setAlignType(AlignType type){
		// This only stores the type; the text moves at the next layoutSelf call.
		_textAlignType = type;
	}
	
	/**
	 * 转换状态
	 * @param newState
	 */
	@Override
	public void switchState(AbstractWidget.WidgetState newState) {
		if (this.state == newState)
			return;

		switch (newState) {
		case DEFAULT:
			setAlpha(1);
			setColor(Color4f.White);
			break;
		case PRESSED:
			// PRESSED only halves alpha and keeps the current tint, so pressing from SELECTED
			// leaves the red tint in place.
			setAlpha(0.5f);
			break;
		case SELECTED:
			// SELECTED tints red at full alpha; DEFAULT takes the tint off again.
			setAlpha(1);
			setColor(Color4f.Red);
			break;
		default:
			break;
		}

		this.state = newState;
	}

	/**
	 * 自身布局
	 */
	@Override
	protected void layoutSelf(){
		// The same alignment is used on both sides, so for example LEFT puts the text's left edge
		// on the button's left edge.
		LayoutUtil.layoutToParent(_text, _textAlignType, _textAlignType);
	}
	
}
