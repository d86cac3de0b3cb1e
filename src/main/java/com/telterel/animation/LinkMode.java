/*
 * Link modes with fixed integer codes 0 to 2, read through value() for int fields such as
 * BoneNode.linkMode.
 */
package com.telterel.animation;

public enum LinkMode{
	NORMALIZE(0),
	ADDITIVE(1),
	TOTAL1(2);
	
	private final int _linkMode;
	
	private LinkMode(int linkMode){
		_linkMode = linkMode;
	}
	public int value(){
		return _linkMode;
	}
}
