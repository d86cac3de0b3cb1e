package com.telterel.ui.layout;

import com.telterel.math.Vector2f;
import com.telterel.scene.flat.FlatNode;

/**
 * Static helpers that position a node so an anchor on it, given as a fraction of its size, lands
 * on a point of its parent or on an anchor of a sibling.
 */
public class LayoutUtil {
	public static class LayoutException extends RuntimeException{
		private static final long serialVersionUID = -718906256154595516L;

		public LayoutException(String msg){
			super(msg);
		}
	}
		
	/**
	* <b>calculateLayoutPosition</b> is a helper function for calculate 
	* layout the view's position relative to another view 's position.
	* <br><b>PS:</b> the layout relative position it was passed in percent of width & height;
	* @param view
	* @param params x,y refer to the view's percent position;
	* */
	static public Vector2f calculateLayoutPosition(FlatNode view, float fromx, float fromy, FlatNode target, float destx, float desty, float offsetx, float offsety, Vector2f result){	
		FlatNode viewP = view.getParent();
		FlatNode targetP = target.getParent();
		
		// Both positions must be expressed in the same parent space.
		if(viewP == null || targetP == null) throw new LayoutException("can't layout views without parent.");
		if(viewP != targetP) throw new LayoutException("can't layout views without a common parent.");
		
		// Target anchor in parent space; the view's own anchor offset is subtracted so that
		// anchor, not the origin, lands there.
		target.convertLocalPercentToParent(destx, desty, result);
		Vector2f tempV = Vector2f.getTemp();
		view.getLocalPercentVector(fromx, fromy, tempV);
		
		result.add(offsetx, offsety);
		result.subtract(tempV);
	
		// Temp vectors come from a shared pool and must be released after use.
		Vector2f.releaseTemp(tempV);
		
		return result;
	}
	
	static public void layout(FlatNode view, float fromx, float fromy, FlatNode target, float destx, float desty, float offsetx, float offsety){
		Vector2f result = Vector2f.getTemp();
		// A parent target is measured by its size alone; any other target must be a sibling.
		if(view.getParent() == target)
			calculateLayoutToParent(view, fromx, fromy, destx, desty, offsetx, offsety, result);
		else
			calculateLayoutPosition(view, fromx, fromy, target, destx, desty, offsetx, offsety, result) ;
		view.setPosition(result);
		Vector2f.releaseTemp(result);
	}
	
	static public void layout(FlatNode view, float fromx, float fromy, FlatNode target, float destx, float desty){
		layout(view, fromx, fromy, target, destx , desty, 0, 0);
	}
	
	/**
	 * <b>layout</b>
	 * <br>使一个view按照给定的anchor layout到另一个view的给定的anchor上
	 */
	static public void layout(FlatNode view, AlignType from, FlatNode target, AlignType to){
		layout(view, from.getValue().x, from.getValue().y, target, to.getValue().x, to.getValue().y);
	}
	
	/**
	 * <b>layout</b>
	 * <br>使一个view按照给定的anchor layout到另一个view的给定的anchor上，并给以一定的偏移量
	 */
	static public void layout(FlatNode view, AlignType from, FlatNode target, AlignType to, float offsetx, float offsety){
		layout(view, from.getValue().x, from.getValue().y, target, to.getValue().x, to.getValue().y, offsetx, offsety);
	}
	
	/**
	* <b>calculateLayoutToPosition</b> is a helper function for calculate 
	* layout the view's position relative to a point of another view.
	* <br><b>PS:</b> x,y are given in the target's local space, then converted to the parent's space;
	* <br>The view's position is also set to the result.
	* */
	static public Vector2f calculateLayoutToPosition(FlatNode view, float fromx, float fromy, FlatNode target, float x, float y, float offsetx, float offsety, Vector2f result){	
		FlatNode viewP = view.getParent();
		FlatNode targetP = target.getParent();
		
		if(viewP == null || targetP == null) throw new LayoutException("can't layout views without parent.");
		if(viewP != targetP) throw new LayoutException("can't layout views without a common parent.");
		
		// x, y are in the target's local units, not fractions.
		target.convertLocalSpaceToParent(x, y, result);
		
		Vector2f tempV = Vector2f.getTemp();
		view.getLocalPercentVector(fromx, fromy, tempV);
		
		result.add(offsetx, offsety);
		result.subtract(tempV);
		
		view.setPosition(result);
	
		Vector2f.releaseTemp(tempV);
		
		return result;
	}
	
	/**
	 * The result is only used by the call, which already sets the view's position.
	 */
	static public void layoutTo(FlatNode view, float fromx, float fromy, FlatNode target, float x, float y, float offsetx, float offsety){
		final Vector2f result = Vector2f.getTemp();
		calculateLayoutToPosition(view, fromx, fromy, target, x, y, offsetx, offsety, result);
		Vector2f.releaseTemp(result);
	}
	
	static public void layoutTo(FlatNode view, float fromx, float fromy, FlatNode target, float x, float y){
		layoutTo(view, fromx, fromy, target, x, y, 0, 0);
	}
	
	/**
	 * <b>calculateLayoutToParentPosition</b>
	 * <br>Calculates the position that puts the view's percent anchor at the given point of the parent.
	 */
	static public Vector2f calculateLayoutToParentPosition(FlatNode view, float percentX, float percentY, float parentX, float parentY, Vector2f result){
		final FlatNode parent = view.getParent();
		if(parent == null){
			throw new LayoutException("can't layout a view without parent.");
		}
		final Vector2f tempV = Vector2f.getTemp();
		view.getLocalPercentVector(percentX, percentY, tempV);

		// parentX, parentY are absolute parent coordinates, unlike calculateLayoutToParent which
		// takes fractions.
		result.set(parentX, parentY);
		result.subtract(tempV);
		
		Vector2f.releaseTemp(tempV);
		return result;
	}
	
	static public Vector2f calculateLayoutToParent(FlatNode view, float percentX, float percentY, float parentPercentX, float parentPercentY, float offsetX, float offsetY, Vector2f result){
		final FlatNode parent = view.getParent();
		if(parent == null){
			throw new LayoutException("can't layout a view without parent.");
		}
		final Vector2f tempV = Vector2f.getTemp();
		view.getLocalPercentVector(percentX, percentY, tempV);
		// Parent anchor 0.5 on a width of 200 with offset 10 gives 110.
		final float x = parent.getWidth() * parentPercentX + offsetX;
		final float y = parent.getHeight() * parentPercentY + offsetY;
		
		result.set(x, y);
		result.subtract(tempV);
		
		Vector2f.releaseTemp(tempV);
		return result;
	}
	
	static public void layoutToParent(FlatNode view, float fromx, float fromy, float x, float y){
		final Vector2f result = Vector2f.getTemp();
		calculateLayoutToParentPosition(view, fromx, fromy, x, y, result);
		
		view.setPosition(result);
		Vector2f.releaseTemp(result);
	}
	
	static public void layoutToParent(FlatNode view, AlignType align, float x, float y){
		layoutToParent(view, align.getValue().x, align.getValue().y, x, y);
	}
	
	/**
	 * <b>layoutToParent</b>
	 * <br>DESCRIPTION:layout to parent's position relative to parent's anchor with offset.
	 */
    static public void layoutToParent(FlatNode view, float px, float py, float ppx, float ppy, float offsetx, float offsety){
    	final Vector2f result = Vector2f.getTemp();
    	calculateLayoutToParent(view, px, py, ppx, ppy, offsetx, offsety, result);
    	view.setPosition(result);
    	Vector2f.releaseTemp(result);
    }
    
    /**
     * <b>layoutToParent</b>
     * <br>DESCRIPTION:layout to parent's position relative to parent's anchor with offset.
     */
    static public void layoutToParent(FlatNode view, AlignType from, AlignType to, float offsetx, float offsety){
        layoutToParent(view, from.getValue().x, from.getValue().y, to.getValue().x, to.getValue().y, offsetx, offsety);
    }
    
    /**
     * <b>layoutToParent</b>
     * <br>DESCRIPTION:layout to parent's position relative to parent's anchor.
     */
    static public void layoutToParent(FlatNode view, AlignType from, AlignType to){
    	layoutToParent(view, from, to, 0, 0);
    }
    
	/**
	* this function will layout the view's position relative to another view 's position
	* with the same param
	* a typical usuage is use a parent Container's Align to decide all children layout;
	* */
	static public void layoutConcerted(FlatNode src, FlatNode target, float paramx, float paramy){
		// The same fraction is used on both nodes, so 0.5, 0.5 centers src on target.
		layout(src, paramx, paramy, target, paramx, paramy);
	}
	
	static public void layoutConcerted(FlatNode src, FlatNode target, AlignType align){
		layout(src, align, target, align);
	}

	/**
	* this function will layout the view's position relative to another view 's position
	* with the same params and there is a offset
	* a typical usuage is use a parent Container's Align to decide all children layout position;
	* */
	static public void layoutConcerted(FlatNode src, FlatNode target, float paramx, float paramy, float offsetx, float offsety){
		layout(src, paramx, paramy, target, paramx, paramy, offsetx, offsety);
	}
	
	static public void layoutConcerted(FlatNode src, FlatNode target, AlignType align, float offsetx, float offsety){
		layout(src, align, target, align, offsetx, offsety);
	}
}
