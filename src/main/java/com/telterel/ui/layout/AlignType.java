/*
 * Anchor points as fractions of a node's size, x running from left 0 to right 1 and y from bottom
 * 0 to top 1; LayoutUtil turns them into positions.
 */
package com.telterel.ui.layout;

import com.telterel.math.Vector2f;

public enum AlignType {
	CENTER(new Vector2f(0.5f, 0.5f)),
	CENTER_TOP(new Vector2f(0.5f, 1)),
	CENTER_BOTTOM(new Vector2f(0.5f, 0)),
	
	LEFT_TOP(new Vector2f(0, 1)),
	LEFT_CENTER(new Vector2f(0, 0.5f)),
	LEFT_BOTTOM(new Vector2f(0, 0)),
	
	RIGHT_TOP(new Vector2f(1, 1)),
	RIGHT_CENTER(new Vector2f(1, 0.5f)),
	RIGHT_BOTTOM(new Vector2f(1, 0))
	;
	
	private final Vector2f _alignValue;

	private AlignType(Vector2f value){
		_alignValue = value;
	}
	
	public Vector2f getValue(){
		return _alignValue;
	}
	
	public float x(){
		return _alignValue.x;
	}
	
	public float y(){
		return _alignValue.y;
	}
}
