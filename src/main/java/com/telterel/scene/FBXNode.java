/*
 * A scene node whose local matrix includes FBX-style extra rotations: the rotation is built as
 * preRotation times localRotation times postRotation, and translation and scale are then applied.
 * Because it overrides updateLocalMatrix, Node's dirty-flag path through getLocalMatrix and
 * _update uses these rotations without further changes. Pre and post rotations are set and read as
 * Euler angles in degrees and stored as quaternions. A geometric matrix and two flags are stored
 * alongside them.
 */
package com.telterel.scene;

import com.telterel.math.Matrix4f;
import com.telterel.math.Quaternion;
import com.telterel.math.Vector3f;

/**
 * FBX的场景树节点类
 */
public class FBXNode extends Node implements Cloneable
{
	protected Quaternion preRotation = new Quaternion();
	protected Quaternion postRotation = new Quaternion();
	protected Matrix4f geometricMatrix = new Matrix4f();
	protected boolean hasGeometricMatrix = false;
	protected boolean useGeometricMatrix = true;

	public FBXNode() {
		super();
	}

	@Override
	public Matrix4f updateLocalMatrix()
	{
		Matrix4f tempR = Matrix4f.getTemp();
		Matrix4f tempM = Matrix4f.getTemp();
		Quaternion tempQ = Quaternion.getTemp();
		// tempQ becomes preRotation times localRotation and is then multiplied in place by
		// postRotation.
		preRotation.mult(this.localRotation, tempQ);
		tempQ.mult(this.postRotation);
		tempR.fromQuaternion(tempQ);
		Quaternion.releaseTemp(tempQ);
		
		Matrix4f tempS = Matrix4f.getTemp();
		Matrix4f tempT = Matrix4f.getTemp();

		tempS.identity();
		tempS.setScale(this.localScaling);

		tempT.identity();
		tempT.setTranslation(this.localTranslation);

		tempM.identity();
		// localMatrix = T * R * S; T * R goes into tempM first because multiply writes to a
		// separate output.
		Matrix4f.multiply(tempT, tempR, tempM);
		Matrix4f.multiply(tempM, tempS, localMatrix);
			
		// Each pooled temp taken above is released here, so none stays borrowed after the method
		// returns.
		Matrix4f.releaseTemp(tempM);
		Matrix4f.releaseTemp(tempT);
		Matrix4f.releaseTemp(tempS);
		Matrix4f.releaseTemp(tempR);

		
		// 清除脏标记
		refreshFlags &= ~RF_LOCAL_TRANSFORM;
		
		// 世界变换矩阵也需要更新
		setWorldTransformRefreshFlag();
		
		return localMatrix;
	}
	
	
	/**
	 * Returns a new vector converted from radians to degrees; e.g. a stored half-turn reads as
	 * about 180.
	 */
	public Vector3f getPreRotation() {
		Vector3f angles = new Vector3f();
		preRotation.toAngles(angles);
		angles.scale((float) (180.0 / Math.PI));
		return angles;
	}
	
	public void setPreRotation(Vector3f vector) {
		// Scales the caller's vector in place, so it holds radians afterwards; e.g. (90,0,0)
		// becomes about (1.571,0,0).
		vector.scale((float) (Math.PI / 180.0));
		preRotation.fromAngles(vector);
		// Marks the local transform dirty so the next getLocalMatrix or _update rebuilds the
		// matrix with the new rotation.
		setTransformRefreshFlag();
	}	
	
	public Vector3f getPostRotation() {
		Vector3f angles = new Vector3f();
		postRotation.toAngles(angles);
		angles.scale((float) (180.0 / Math.PI));
		return angles;
	}
	
	public void setPostRotation(Vector3f vector) {
		vector.scale((float) (Math.PI / 180.0));
		postRotation.fromAngles(vector);
		setTransformRefreshFlag();
	}
	
	public Matrix4f getGeometricMatrix() {
		return geometricMatrix;
	}

	public void setGeometricMatrix(Matrix4f m) {
		// Copies the values into the owned matrix instead of keeping the caller's reference, and
		// sets no refresh flag.
		geometricMatrix.set(m);
	}
	
	public boolean hasGeometricMatrix() {
		return hasGeometricMatrix;
	}
	
	public void hasGeometricMatrix(boolean has) {
		hasGeometricMatrix = has;
	}
	
	public boolean useGeometricMatrix() {
		return useGeometricMatrix;
	}
	
	public void useGeometricMatrix(boolean use) {
		useGeometricMatrix = use;
	}
	
	@Override
	public FBXNode clone()
	{
		// Node.clone copies the transforms and children; the FBX rotations and geometric matrix
		// get their own copies here so the clone does not share them.
		FBXNode clone = (FBXNode)super.clone();
		clone.preRotation = preRotation.clone();
		clone.postRotation = postRotation.clone();
		clone.geometricMatrix = geometricMatrix.clone();
		return clone;
	}
}
