/*
 * A 2D scene-graph node holding size, position, scale, rotation and an anchor point, plus a parent
 * link and an ordered child list. Attaching or detaching a subtree whose root is a Stage runs
 * onEnter or onExit down that subtree, and onEnter sets each node's depth from its parent.
 * Geometry setters only mark two dirty flags; getNodeToParentTransform and its inverse rebuild
 * cached affine transforms on demand. The conversion, bounding-box and hit methods compose these
 * transforms up the parent chain, borrowing temporaries from pools, while transform(gl) applies
 * the same steps to the GL matrix stack.
 */
package com.telterel.scene.flat;

import com.telterel.math.FastMath;
import com.telterel.math.Rectangle;
import com.telterel.math.Vector2f;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CCAffineTransform;

public class FlatNode implements Cloneable
{

	/**
	 * Non-static inner class, so it can only be created through a FlatNode instance.
	 */
	public class NodeException extends RuntimeException {
		private static final long serialVersionUID = 9166426006330037781L;
		public NodeException(String msg) { super(msg); }
	}
	
	protected float _width, _height;

	protected Vector2f _position = new Vector2f();
	protected Vector2f _scale = new Vector2f(1.0f,1.0f);
	protected float _rotation;
	/**
	 * Depth offset used only by transform(gl); it is not part of the affine transforms, so
	 * setVertexZ leaves the dirty flags alone.
	 */
	protected float vertexZ;

	protected FlatNode _parent;
	protected ArrayList<FlatNode> _children;

	protected int depth, level;
	
	protected Vector2f anchorPoint = new Vector2f(0.0f, 0.0f);
	/**
	 * Anchor in node units, anchorPoint times size: anchor (0.5, 0.5) on a 100x40 node gives (50,
	 * 20); setAnchorPoint and handleWidthHeightChange keep it current.
	 */
	protected Vector2f anchorPointInPixels = new Vector2f();
	

	protected int _uid;
	
	protected String _name;

	protected CCAffineTransform localTransform;
	protected CCAffineTransform localTransformInverse;

	/**
	 * Set by every geometry setter; the forward and inverse caches are refreshed lazily by
	 * getNodeToParentTransform and getParentToNodeTransform.
	 */
	protected boolean isLocalTransformDirty = true;
	protected boolean isLocalTransformInverseDirty = true;
	
	/**
	 * When true, the anchor lands at _position; when false, it lands at _position plus
	 * anchorPointInPixels, so an unrotated, unscaled node's lower-left corner sits at _position.
	 */
	protected boolean isRelativeAnchorPoint = true;

	public FlatNode()
	{ }

	public void setName(String name) {
		_name = name;
	}
	
	public String getName() {
		return _name;
	}
	
	public void setUId(int tag) { 
		this._uid = tag; 
	}

	public int getUId() { 
		return _uid; 
	}
	
	public int getDepth() {
		return depth;
	}
	
	public float getWidth() {
		return _width;
	}

	public float getHeight() {
		return _height;
	}

	public void setWidth(float width)
	{
		setWidthHeight(width, _height);
	}

	public void setHeight(float height)
	{
		setWidthHeight(_width, height);
	}

	public void setWidthHeight(float w, float h)
	{
		// Exact float comparison; setting the same size skips the anchor recomputation and cache
		// invalidation.
		if(_width != w || _height != h)
		{
			_width = w;
			_height = h;
			handleWidthHeightChange();
		}
	}
	
	protected void handleWidthHeightChange() {
		anchorPointInPixels.set(anchorPoint.x * _width, anchorPoint.y * _height);

		isLocalTransformDirty = true;
		isLocalTransformInverseDirty = true;
	}

    public void setAnchorPoint(float x, float y){
        anchorPoint.set(x, y);
        anchorPointInPixels.set(anchorPoint.x * _width, anchorPoint.y * _height);
        
		isLocalTransformDirty = true;
		isLocalTransformInverseDirty = true;
    }
	
	public void setAnchorPoint(Vector2f a) {
		setAnchorPoint(a.x, a.y);
	}

	public Vector2f getAnchorPoint(Vector2f result) {
		result.set(anchorPoint);
		return result;
	}

	public float getAnchorPointX() { return anchorPoint.x; }
	public float getAnchorPointY() { return anchorPoint.y; }
	
	public void setPosition(float x, float y)
	{
		_position.set(x, y);
		isLocalTransformInverseDirty = true;
		isLocalTransformDirty = true;
	}
	
	public void setPositionX(float v) {
		setPosition(v, getY());
	}
	
	public void setPositionY(float v) {
		setPosition(getX(), v);
	}

	public void setPosition(Vector2f v) {
		setPosition(v.x, v.y);
	}

	public float getX() {
		return _position.x;
	}

	public float getY() {
		return _position.y;
	}

	public Vector2f getPostion() {
		return _position;
	}

	public Vector2f getScale() {
		return _scale;
	}

	public void setScale(Vector2f s) {
		_scale.set(s);
		isLocalTransformInverseDirty = true;
		isLocalTransformDirty = true;
	}

	public void setScale(float x, float y) {
		_scale.set(x, y);
		isLocalTransformInverseDirty = true;
		isLocalTransformDirty = true;
	}

	public void setScale(float s) {
		_scale.set(s, s);
		isLocalTransformInverseDirty = true;
		isLocalTransformDirty = true;
	}

	public void setScaleX(float s) {
		_scale.x = s;
		isLocalTransformInverseDirty = true;
		isLocalTransformDirty = true;
	}

	public void setScaleY(float s) {
		_scale.y = s;
		isLocalTransformInverseDirty = true;
		isLocalTransformDirty = true;
	}
	
	public void setRotation(float rotation)
	{
		_rotation = rotation;
		isLocalTransformInverseDirty = true;
		isLocalTransformDirty = true;
	}

	public float getRotation() {
		return _rotation;
	}

	public float getVertexZ() {
		return vertexZ;
	}
	
	public void setVertexZ(float z) {
		vertexZ = z;
	}

	public FlatNode getParent()
	{
		return _parent;
	}

	public void setParent(FlatNode parent)
	{
		_parent = parent;
	}

	public void addChild(FlatNode node)
	{
		// The child list is created on the first add, so getChildren returns null until then.
		if (_children == null)
			_children = new ArrayList<FlatNode>();

		// Rejects a node still attached elsewhere; the caller must detach it first with
		// removeChild, which clears its parent.
		if (node.getParent() != null) throw new NodeException("can't add a node already have a parent");
		
		node._parent = this;
		_children.add(node);

		// onEnter runs only if the new parent's tree is rooted at a Stage, and it recomputes depth
		// for the whole subtree.
		if (node.isInScene())
			node.onEnter();
	}

	// negative indices count from the end, -1 appends
	public void addChild(FlatNode node,int index){
		if (_children == null)
			_children = new ArrayList<FlatNode>();

		if (node.getParent() != null) throw new NodeException("can't add a node already have a parent");
		
		// With three children: index 2 inserts at 2, -1 gives 3 + -1 + 1 = 3 (append), -4 gives 0,
		// and 5 or -5 fall through to append.
		if(index <= getChildCount() && index>= 0){
			_children.add(index,node);
		}else if(index <= -1 && index>= -getChildCount()-1){
			_children.add(getChildCount()+index+1,node);
		}else{
			_children.add(node);
		}
			
		// The parent is linked before onEnter, which reads the parent's depth and needs the link
		// to find the Stage root.
		node._parent = this;
		
		if (node.isInScene())
			node.onEnter();
	}

	public FlatNode removeChild(int index)
	{
		FlatNode node = _children.get(index);
		
		// onExit runs while the node is still linked, so isInScene can still reach the Stage root.
		if (node.isInScene()) node.onExit();
		
		_children.remove(index);
		node._parent = null;
		
		return node;
	}

	public boolean removeChild(FlatNode node)
	{
		if (node.isInScene())
			node.onExit();
		_children.remove(node);
		node._parent = null;
		// Returns true whether or not node was in the list, and clears its parent either way.
		return true;
	}

	public FlatNode getChild(int index)
	{
		return _children.get(index);
	}

	public void clearChildren()
	{
		for (int i = 0, size = getChildCount(); i < size; i++)
		{
			FlatNode node = getChild(i);
			// Tests this node's membership; every child shares this node's root, so the answer is
			// the same for each child.
			if (isInScene())
				node.onExit();
			node._parent = null;
		}
		if (_children != null)
			_children.clear();
	}

	public int getChildCount()
	{
		return _children == null ? 0 : _children.size();
	}

	public ArrayList<FlatNode> getChildren() {
		return _children;
	}

	public void relocateChild(FlatNode node, int index)
	{
		if (_children == null || _children.contains(node) == false)
			throw new RuntimeException("can't relocate node: " + node + " not a child of this node " + this);
		int oldIndex = _children.indexOf(node);
		if (oldIndex != index)
		{
			// The target index counts positions before removal: relocating A in [A,B,C,D] to 3
			// becomes index 2 after removal, giving [B,C,A,D].
			if (index > oldIndex)
				index--;
			_children.remove(node);
			_children.add(index, node);
		}
	}

	public FlatNode getRoot() {
		FlatNode node = this;
		while (node.getParent() != null)
			node = node.getParent();
		return node;
	}

	public boolean isInScene()
	{
		// Membership is a type check on the topmost ancestor, so a subtree built off-stage gets no
		// onEnter until it is attached beneath a Stage.
		return getRoot() instanceof Stage;
	}

	protected void onEnter()
	{
		// Depth in the tree: 0 at a node without a parent, +1 per level.
		if(getParent() != null)
			depth = getParent().depth + 1; 
		else
			depth = 0;
		
		
		// Runs after this node's depth is set, so each child reads an up-to-date parent depth.
		for (int i = 0, size = getChildCount(); i < size; i++)
		{
			FlatNode child = getChild(i);
			child.onEnter();
		}
	}

	protected void onExit()
	{
		for (int i = 0, size = getChildCount(); i < size; i++)
		{
			FlatNode child = getChild(i);
			child.onExit();
		}
	}

	/**
	 * transform is called before drawing and applied so the object appears
	 * relative to a parent or the stage. basically it applies the objects
	 * position, rotation, scale to gl.glStuff calls.
	 */

	protected void transform(GL10 gl)
	{
		// With the relative anchor, the first two translations combine to _position, so rotation
		// and scale pivot on the anchor and the anchor lands at _position, matching
		// getNodeToParentTransform.
		if(isRelativeAnchorPoint) {
			if(!anchorPointInPixels.equals(Vector2f.ZERO)) {
				gl.glTranslatef(-anchorPointInPixels.x, -anchorPointInPixels.y, 0);
			}
		}

		if (!anchorPointInPixels.equals(Vector2f.ZERO))
			gl.glTranslatef(_position.x + anchorPointInPixels.x, _position.y + anchorPointInPixels.y, vertexZ);
		else
			gl.glTranslatef(_position.x, _position.y, vertexZ);
		

		// glRotatef takes degrees; the negated angle makes a positive _rotation turn clockwise in
		// a y-up view, the same as the radian rotate in getNodeToParentTransform.
		if (_rotation != 0)
			gl.glRotatef(-_rotation, 0, 0, 1);

		if (!_scale.equals(Vector2f.ONE))
			gl.glScalef(_scale.x, _scale.y, 1);

		if (!anchorPointInPixels.equals(Vector2f.ZERO))
			gl.glTranslatef(-anchorPointInPixels.x, -anchorPointInPixels.y, 0);
		
	}

	//		NODE TRANSFORMS 

	protected CCAffineTransform getNodeToParentTransform()
	{
		if (isLocalTransformDirty)
		{
			if(localTransform == null)
				localTransform = new CCAffineTransform();
			// Rebuilt from identity each time so earlier steps don't accumulate; the steps run as
			// position, rotation, scale, then anchor offset, matching transform(gl).
			localTransform.identity();
			
			if (!isRelativeAnchorPoint)
				localTransform.translate(anchorPointInPixels.x, anchorPointInPixels.y);
			
			localTransform.translate(_position.x, _position.y);
			// degrees to radians
			localTransform.rotate(-0.017453292f * _rotation);
			localTransform.scale(_scale.x, _scale.y);
			localTransform.translate(-anchorPointInPixels.x, -anchorPointInPixels.y);

			isLocalTransformDirty = false;
		}

		return localTransform;
	}

	protected CCAffineTransform getParentToNodeTransform()
	{
		if (isLocalTransformInverseDirty)
		{
			if(localTransformInverse == null)
				localTransformInverse = new CCAffineTransform();
			
			// Calls getNodeToParentTransform, which rebuilds the forward transform first if it is
			// dirty, so the inverse is never taken from a stale matrix.
			localTransformInverse = getNodeToParentTransform().createInverse(localTransformInverse);
			
			isLocalTransformInverseDirty = false;
		}

		return localTransformInverse;
	}

	private CCAffineTransform nodeToWorldTransform(CCAffineTransform result)
	{
		result.setTransform(this.getNodeToParentTransform());

		// Walks every ancestor up to the root, whether or not that root is a Stage, so world space
		// here means the root's coordinate space.
		FlatNode p = _parent;
		while (p != null)
		{
			result.concatenate(p.getNodeToParentTransform());
			p = p._parent;
		}

		return result;
	}

	private CCAffineTransform worldToNodeTransform(CCAffineTransform result)
	{
		// The pooled transform holds the node-to-world matrix only until its inverse is written
		// into result, then it goes back to the pool.
		CCAffineTransform temp = CCAffineTransform.pool.obtain();
		nodeToWorldTransform(temp).createInverse(result);
		CCAffineTransform.pool.free(temp);
		
		return result;
	}

	public Vector2f convertWorldToNodeSpace(float x, float y, Vector2f result)
	{
		result.set(x, y);
		
		CCAffineTransform temp = CCAffineTransform.pool.obtain();
		// result serves as both the input point and the output, so callers can pass a reused
		// vector.
		worldToNodeTransform(temp).transform(result, result);
		CCAffineTransform.pool.free(temp);
		return result;
	}

	public Vector2f convertToWorldSpace(float x, float y, Vector2f result)
	{
		result.set(x, y);
		
		CCAffineTransform temp = CCAffineTransform.pool.obtain();
		nodeToWorldTransform(temp).transform(result, result);
		CCAffineTransform.pool.free(temp);
		return result;
	}

	public Vector2f convertWorldToNodeSpaceAR(float x, float y, Vector2f result)
	{
		convertWorldToNodeSpace(x, y, result);
		// AR variants measure from the anchor instead of the node's lower-left corner; a world
		// point at the node's anchor gives (0, 0).
		result.subtract(anchorPointInPixels);

		return result;
	}

	public Vector2f convertToWorldSpaceAR(float x, float y, Vector2f result)
	{
		result.set(x, y);
		result.add(anchorPointInPixels);
		
		convertToWorldSpace(result.x, result.y, result);
		
		return result; 
	}

	public Vector2f convertParentToLocalSpace(float x, float y, Vector2f result)
	{
		result.set(x, y);
		getParentToNodeTransform().transform(result, result);
		return result;
	}

	public Vector2f convertLocalSpaceToParent(float x, float y, Vector2f result)
	{
		result.set(x, y);
		getNodeToParentTransform().transform(result, result);
		return result;
	}

	public Vector2f convertLocalPercentToParent(float px, float py, Vector2f result)
	{
		// Fractions of the node's size: (0.5, 0.5) on a 100x40 node is local (50, 20) before
		// mapping to the parent.
		result.set(_width * px, _height * py);
		getNodeToParentTransform().transform(result, result);
		return result;
	}

	public Vector2f getLocalSpaceVector(float x, float y, Vector2f result)
	{
		convertLocalSpaceToParent(x, y, result);
		// Subtracting _position turns the parent-space point into an offset from the node's
		// position, which still carries the rotation and scale.
		result.subtract(_position);
		return result;
	}

	public Vector2f getLocalPercentVector(float px, float py, Vector2f result)
	{
		convertLocalPercentToParent(px, py, result);
		result.subtract(_position);
		return result;
	}

	public Rectangle getBoundingBox(Rectangle result)
	{
		CCAffineTransform transform = getNodeToParentTransform();

		Rectangle src = Rectangle.getTemp();
		// Local rectangle from the lower-left corner to the far corner, mapped into parent space
		// by the node-to-parent transform.
		src.set(0, 0, _width, _height);

		transform.transform(src, result);
		
		Rectangle.releaseTemp(src);
		
		return result;
	}

	public Rectangle getWorldBoundingBox(Rectangle result)
	{
		CCAffineTransform t1 = CCAffineTransform.pool.obtain();
		CCAffineTransform t = nodeToWorldTransform(t1);

		Rectangle src = Rectangle.getTemp();
		src.set(0, 0, _width, _height);

		t.transform(src, result);
		
		Rectangle.releaseTemp(src);
		
		CCAffineTransform.pool.free(t1);
		
		return result;
	}

	public float getBoundingBoxWidth() {
		float result;
		// Without rotation the width is just size times scale; abs keeps it positive under a
		// flipping scale, so width 100 with scale.x -2 gives 200.
		if (_rotation == 0) 
			result = FastMath.abs(_width * _scale.x);
		else {
			Rectangle temp = Rectangle.getTemp();
			getBoundingBox(temp);
			result = temp.getWidth();
			Rectangle.releaseTemp(temp);
		}
		return result;
	}

	public float getBoundingBoxHeight() {
		float result;
		if (_rotation == 0) 
			result = FastMath.abs(_height * _scale.y);
		else {
			Rectangle temp = Rectangle.getTemp();
			getBoundingBox(temp);
			result = temp.getHeight();
			Rectangle.releaseTemp(temp);
		}
		return result;
	}
	
	public boolean hit(float x, float y) {
		// Local coordinates from the lower-left corner; the strict comparisons exclude points on
		// the edges, so (0, 10) misses.
		return x > 0 && x < getWidth() && y > 0 && y < getHeight();
	}
	
	public boolean hitInParentSpace(float x, float y) {
		// With position (10, 10) and anchor pixels (50, 20), parent point (10, 10) maps to local
		// (50, 20), which is inside a 100x40 node.
		boolean hit;
		// The fast path shifts by the anchor offset, as the transformed path does.
		if (_rotation == 0 && _scale.x == 1 && _scale.y == 1)
			hit = hit(x - _position.x + anchorPointInPixels.x, y - _position.y + anchorPointInPixels.y);
		else
		{
			Vector2f p = Vector2f.getTemp();
			convertParentToLocalSpace(x, y, p);
			hit = hit(p.x, p.y);
			Vector2f.releaseTemp(p);
		}
		return hit;
	}
	
	@Override
	public FlatNode clone() {
		try {
			FlatNode clone = (FlatNode)super.clone();

			// The clone starts detached; children are deep-cloned and re-parented to it, and depth
			// keeps the source's value until onEnter.
			clone._parent = null;

			// super.clone copies references, so these vectors and cached transforms are copied to
			// keep edits on the clone from reaching the source.
			clone._scale = _scale.clone();
			clone._position = _position.clone();

			clone.anchorPoint = anchorPoint.clone();
			clone.anchorPointInPixels = anchorPointInPixels.clone();
			
			if(localTransform != null) {
				clone.localTransform = localTransform.clone();
			}
			if(localTransformInverse != null) {
				clone.localTransformInverse = localTransformInverse.clone();
			}
			
			if(_children != null) {
				clone._children = new ArrayList<FlatNode>();
				for(int i=0; i < _children.size(); i++) {
					FlatNode sprite = _children.get(i).clone();
					sprite._parent = clone;
					clone._children.add(sprite);
				}
			}
			
			return clone;
		} catch(CloneNotSupportedException e) {
			// Unreachable while the class implements Cloneable, since Object.clone throws this
			// only for classes that do not.
			throw new AssertionError();
		}
	}
	
	@Override
	public String toString() {
		// Includes _children, so printing a node recursively prints its whole subtree.
		return "FlatNode [_width=" + _width + ", _height=" + _height
				+ ", _position=" + _position + ", _scale=" + _scale
				+ ", _rotation=" + _rotation + ", vertexZ=" + vertexZ
				+ ", depth=" + depth + ", level=" + level
				+ ", anchorPoint=" + anchorPoint
				+ ", anchorPointInPixels=" + anchorPointInPixels
				+ ", isRelativeAnchorPoint=" + isRelativeAnchorPoint
				+ ", _uid=" + _uid + ", _name=" + _name
				+ ", _children=" + _children + "]";
	}

	
	
}
