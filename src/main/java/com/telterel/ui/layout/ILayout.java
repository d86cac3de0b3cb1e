/*
 * Two hooks a container provides: position its children and recompute its size.
 */
package com.telterel.ui.layout;

public interface ILayout {
	void layout();
	void resize();
}
