/*
 * Callback base with empty graphics-created and graphics-changed hooks for subclasses to override.
 */
package com.telterel;

public class GraphicsListener {
	
	
	public void onGraphicsChanged() {
		
	}
	
	public void onGraphicsCreated() {
		
	}
}
