/*
 * Lays children out in rows of _horizontalGrid, left to right and then downward, and sizes the
 * container to fit. Each child is placed by its top-left corner at negative y below the top edge,
 * then all are shifted up by the final container height, which is known only after every row is
 * measured.
 */
package com.telterel.ui.layout;

import com.telterel.scene.flat.FlatNode;

public class HBoxLayout extends BoxLayout{

	public HBoxLayout(int hGrid, float padding, float hSpacing, float vSpacing) {
		super(true, hGrid, -1, padding, hSpacing, vSpacing);
	}
	
	@Override
	protected void layoutSelf(){
		// With no children the loops are skipped and the container is just its padding.
		float containerHeight = _topPadding;
		float alignY = -_topPadding;
		float alignX;
		float blockMaxWidth = 0;
		
		int horizontalCount = _horizontalGrid;
		// Rounds up, so 7 children in rows of 3 give 3 rows, the last one holding only the 7th.
		int verticalCount = (int) Math.ceil((float)getChildCount() / horizontalCount);
		
		for(int vertIndex = 0; vertIndex < verticalCount; vertIndex++){
			alignX = _leftPadding;
			float blockWidth = 0;
			float blockHeight = 0;
			int rowCount = Math.min(horizontalCount, getChildCount() - vertIndex * horizontalCount);
			
			for(int horIndex = 0; horIndex < rowCount; horIndex++){
				FlatNode child = getChild(vertIndex * horizontalCount + horIndex);
				LayoutUtil.layoutToParent(child, AlignType.LEFT_TOP, alignX, alignY);
				alignX += child.getBoundingBoxWidth();
				blockWidth += child.getBoundingBoxWidth();
				
				// Spacing goes only between cells, never after the last one in a row.
				if(horIndex != rowCount -1){
					alignX += _horizontalSpacing;
					blockWidth += _horizontalSpacing;
				}
				
				if(child.getHeight() > blockHeight) blockHeight = child.getHeight();
			}
			
			// Each row is as tall as its tallest child, so shorter children leave a gap below.
			alignY -= (blockHeight);
			
			containerHeight += (blockHeight);
			
			// No vertical spacing after the last row, only bottom padding.
			if(vertIndex != verticalCount - 1) {
				alignY -= _verticalSpacing;
				containerHeight += _verticalSpacing;
			}
			
			if(blockWidth > blockMaxWidth ) blockMaxWidth = blockWidth;
			
		}
		
		// Width comes from the widest row plus left and right padding.
		float containerWidth = _leftPadding + blockMaxWidth + _rightPadding;
		containerHeight += _bottomPadding;
		
		// children were placed below y = 0; shift them up into the container
		for(int i = 0; i < this.getChildCount(); i++){
			FlatNode child = getChild(i);
			child.setPositionY(child.getY() + containerHeight);
		}
		
		super.setWidthHeight(containerWidth, containerHeight);
	}
}
