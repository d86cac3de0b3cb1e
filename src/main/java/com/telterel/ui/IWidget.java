package com.telterel.ui;

import com.telterel.input.touch.TouchEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Touchable type definition
 *
 */
public interface IWidget {
	/**
	 * You must implement this function by sequently call all _children
	 * usual case using first "predraw" function or matrixStack.push()
	 * @param gl
	 */
	void draw(GL10 gl);

	/**
	 *
	 * @return string name of Widget
	 */
	String getName();

	/**
	 *	Here you can mark this widget as touched
	 * @param touchEvent Current Touch event
	 * @return true if event was handled
	 */
	boolean onTouchEvent(TouchEvent touchEvent);

	/**
	 * If this field is true and Widget is intercept click, it can't fall next
	 * @param value true for all widgets that wich capture touch for self
	 * then first added widget capture click, the others not.
	 */
	void setActionShield(boolean value);

}
