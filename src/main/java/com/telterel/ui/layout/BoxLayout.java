/*
 * Holds what the grid layouts share: orientation, cells per row or column, padding on each side
 * and spacing between cells, all read by the HBoxLayout and VBoxLayout layout passes. getSelected
 * hit-tests children to find the one under a point.
 */
package com.telterel.ui.layout;

import com.telterel.scene.flat.FlatNode;
import com.telterel.ui.AbstractWidget;

public class BoxLayout extends AbstractWidget{

	protected boolean _horizontal = true;
	
	protected int _horizontalGrid = -1;
	protected int _verticalGrid = -1;
	
	protected float _horizontalSpacing = 0;
	protected float _verticalSpacing = 0;
	
	protected float _leftPadding;
	protected float _rightPadding;
	protected float _topPadding;
	protected float _bottomPadding;
	
	public BoxLayout(boolean isHorizontal, int hGrid, int vGrid, float lPadding, float rPadding, float tPadding, float bPadding, float hSpacing, float vSpacing){
		// -1 marks a count as undefined; the subclasses pass -1 for the axis they derive, so the
		// other count must be given.
		if(hGrid == -1 && vGrid == -1) throw new RuntimeException("can't make a BoxLayout width horizontal and vertical count not definded");
		
		_horizontal = isHorizontal;
		
		_leftPadding = lPadding;
		_rightPadding = rPadding;
		_topPadding = tPadding;
		_bottomPadding = bPadding;
		
		_horizontalGrid = hGrid;
		_verticalGrid = vGrid;
		
		_horizontalSpacing = hSpacing;
		_verticalSpacing = vSpacing;
	}
	
	public BoxLayout(boolean isHorizontal, int hGrid, int vGrid, float padding, float hSpacing, float vSpacing){
		// Applies one padding value to all four sides.
		this(isHorizontal, hGrid, vGrid, padding, padding, padding, padding, hSpacing, vSpacing);
	}
	
	public void setPadding(float padding){
		_leftPadding = padding;
		_rightPadding = padding;
		_topPadding = padding;
		_bottomPadding = padding;
	}
	
	public void setPadding(float lPadding, float rPadding, float tPadding, float bPadding){
		_leftPadding = lPadding;
		_rightPadding = rPadding;
		_topPadding = tPadding;
		_bottomPadding = bPadding;
	}
	
	/**
	 * Scans in child order, so where children overlap the lower index wins; returns null when none
	 * is hit, and each hit child is cast to AbstractWidget.
	 */
	public AbstractWidget getSelected(float x, float y){
		int size = getChildCount();
		for(int i = 0; i < size; i++){
			FlatNode node = getChild(i);
			if(node.hitInParentSpace(x, y)){
				return (AbstractWidget) node;
			}
		}
		
		return null;
	}
}
