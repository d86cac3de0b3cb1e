/*
 * Skeleton node whose local matrix comes from a bound AnimationTrack when there is one, and from
 * Node otherwise. getGlobalMatrix composes with the parent's stored world matrix, so parents must
 * be evaluated before children each frame. getVertexTransformMatrix combines this node's stored
 * transformMatrix and transformLinkMatrix with a mesh geometry matrix and a global position matrix
 * into a per-vertex transform. linkIndeices and weightValues list the linked control points and
 * their weights.
 */
package com.telterel.animation;

import com.telterel.math.Matrix4f;
import com.telterel.scene.Node;

public class BoneNode extends Node{

	protected int type;
	protected int linkMode;
	
	public int[] linkIndeices = null;
	public float[] weightValues = null;
	
	protected AnimationTrack animationTrack = null;
	
	public void setParent(BoneNode bone){
		this.parent = bone;
	}
	
	public boolean hasParent(){
		return this.parent != null;
	}
	
	public Matrix4f transformMatrix = new Matrix4f();
	public Matrix4f transformLinkMatrix = new Matrix4f();
	
	public Matrix4f testGlobalTransfromMatrix = null;
	public int getNumLinkedControlPoints(){
		return linkIndeices!=null? linkIndeices.length:0;
	}
	
	
	@Override
	public Matrix4f getLocalMatrix(){
		// The track writes the pose into this node's localMatrix through linearDeformation; the
		// temp matrix only gets a copy and goes back to the pool.
		if(animationTrack != null){
			Matrix4f matrix = Matrix4f.getTemp();
			animationTrack.getLocalMatrix(matrix);
			Matrix4f.releaseTemp(matrix);
		}
		else{
			super.getLocalMatrix();
		}
		return localMatrix;
	}
	
	public Matrix4f getGlobalMatrix(){
		if(parent!=null){
			// parent.worldMatrix is used as last stored, not recomputed here.
			Matrix4f.multiply(parent.worldMatrix, getLocalMatrix(), worldMatrix);
			return worldMatrix;
		}
		else{
			worldMatrix.set(getLocalMatrix());
			return worldMatrix;
		}
	}
	
	/**
	 * Static scratch matrices shared by every instance, so concurrent calls of
	 * getVertexTransformMatrix on different threads would overwrite each other's work.
	 */
	private static Matrix4f lReferenceGlobalInitPosition = new Matrix4f();
	private static Matrix4f lClusterRelativeInitPosition = new Matrix4f();
	private static Matrix4f lClusterRelativeCurrentPositionInverse = new Matrix4f();
	

	private static Matrix4f transformLinkMatrixInverse = new Matrix4f();
	private static Matrix4f lReferenceGlobalCurrentPositionInverse = new Matrix4f();
	/**
	 * 
	 * @param lMeshGeometryM mesh geometry matrix
	 * @param globalPositionM global position matrix
	 * @param resultM Vertex transform matrix.
	 * @return resultM
	 */
	public Matrix4f getVertexTransformMatrix(Matrix4f lMeshGeometryM, Matrix4f globalPositionM, Matrix4f resultM){
		
		
		// Result = (inverse(globalPositionM) * current global) * (inverse(transformLinkMatrix) *
		// transformMatrix * lMeshGeometryM), taking multiply's first argument as the left factor.
		Matrix4f.multiply(transformMatrix, lMeshGeometryM, lReferenceGlobalInitPosition);
		Matrix4f.multiply(transformLinkMatrix.invert(transformLinkMatrixInverse), lReferenceGlobalInitPosition, lClusterRelativeInitPosition);
		
		Matrix4f.multiply(globalPositionM.invert(lReferenceGlobalCurrentPositionInverse), getGlobalMatrix(), lClusterRelativeCurrentPositionInverse);

		Matrix4f.multiply(lClusterRelativeCurrentPositionInverse, lClusterRelativeInitPosition, resultM);
		
		return resultM;
	}
	
	
	
	public void setType(int type){
		this.type = type;
	}
	
	public void setLinkMode(int mode){
		this.linkMode = mode;
	}
	
	
}
