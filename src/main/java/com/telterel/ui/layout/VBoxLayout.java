/*
 * Lays children out in columns of _verticalGrid, top to bottom and then rightward, and sizes the
 * container to fit. Children are placed by their top-left corner at negative y below the top edge,
 * then shifted up by the final height, which is known only after every column is measured.
 */
package com.telterel.ui.layout;

import com.telterel.scene.flat.FlatNode;

public class VBoxLayout extends BoxLayout{

	public VBoxLayout(int vGrid, float padding, float hSpacing, float vSpacing) {
		super(false, -1, vGrid, padding, hSpacing, vSpacing);
	}
	
	@Override
	protected void layoutSelf(){
		float alignX = _leftPadding; 
		float alignY;
		// With no children the container is just its padding.
		float containerWidth = _leftPadding;
		float blockMaxHeight = 0;
		
		int verticalCount = _verticalGrid;
		// Rounds up like HBoxLayout, so the last column holds the children left over.
		int horizontalCount = (int) Math.ceil((float)getChildCount() / verticalCount);
		
		for(int horIndex = 0; horIndex < horizontalCount; horIndex++){
			alignY = -_topPadding;
			float blockWidth = 0;
			float blockHeight = 0;
			int columnCount = Math.min(verticalCount, getChildCount() - horIndex * verticalCount);
			
			for(int vertIndex = 0; vertIndex < columnCount; vertIndex++){
				FlatNode child = getChild(horIndex*verticalCount + vertIndex);
				LayoutUtil.layoutToParent(child, AlignType.LEFT_TOP, alignX, alignY);
				alignY -= child.getBoundingBoxHeight();
				blockHeight += child.getBoundingBoxHeight();
				
				// Spacing goes only between cells, never after the last one in a column.
				if(vertIndex != columnCount -1){
					alignY -= _verticalSpacing;
					blockHeight += _verticalSpacing;
				}
				
				if(child.getWidth() > blockWidth) blockWidth = child.getWidth();
			}
		
			// Each column is as wide as its widest child, e.g. children 30 and 50 wide make a
			// 50-wide column.
			alignX += (blockWidth);
			containerWidth += (blockWidth);
			
			// No horizontal spacing after the last column, only right padding.
			if(horIndex != horizontalCount - 1) {
				alignX += _horizontalSpacing;
				containerWidth += _horizontalSpacing;
			}
			
			if(blockHeight > blockMaxHeight ) blockMaxHeight = blockHeight;
		}
		
		containerWidth += _rightPadding;
		// Height is the tallest column plus top and bottom padding.
		float containerHeight = _topPadding + blockMaxHeight + _bottomPadding;
		
		// children were placed below y = 0; shift them up into the container
		for(int i = 0; i < this.getChildCount(); i++){
			FlatNode child = getChild(i);
			child.setPositionY(child.getY() + containerHeight);
		}
		
		super.setWidthHeight(containerWidth, containerHeight);
	}
}
