/*
 * Size query for a drawing surface, implemented by BaseGraphics.
 */
package com.telterel;

public interface IGraphics {
	public int getWidth();
	public int getHeight();
	
}
