/*
 * Pose of one bone at a time in milliseconds, stored as translation, rotation quaternion and
 * scale. The matrix form is built from these on demand.
 */
package com.telterel.animation;

import com.telterel.math.Matrix4f;
import com.telterel.math.Quaternion;
import com.telterel.math.Vector3f;

public class KeyFrame {
	private Matrix4f matrix = null;
	private long time = 0;
	private Vector3f translation = new Vector3f();
	private Quaternion rotation = new Quaternion();
	private Vector3f scaling = new Vector3f();
	private String name;
	public KeyFrame(){}
	
	
	
	/**
	 * @param time in unit MilliSecond
	 */
	public KeyFrame(long time, Vector3f translate, Vector3f rotateAngles, Vector3f scale) {
		this();
		this.time = time;
		translation.set(translate);
		setRotation(rotateAngles);
		scaling.set(scale);
	}
	
	public KeyFrame(long time){
		this();
		this.time = time;
	}
	
	public String getName() {
		return this.name;
	}
	

	public void calcMatrix() {
		if (matrix == null)
			matrix = new Matrix4f();

		// Rebuilt on every getMatrix call, so later setters always show up in the returned matrix.
		matrix = Matrix4f.create(scaling, rotation, translation, matrix);
	}

	public long getTime(){
		return time;
	}
	

	public Vector3f getTranslate(){
		return translation;
	}
	public Quaternion getRotation(){
		return rotation;
	}
	public Vector3f getScale(){
		return scaling;
	}
	public Matrix4f getMatrix(){
		calcMatrix();
		return matrix;
	}
	
	
	public void setTranslate(Vector3f vector){
		translation.set(vector);
	}
	
	
	public void setRotation(Vector3f rotateAngles){
		// Takes Euler angles in degrees: 90 becomes about 1.5708 radians before building the
		// quaternion.
		Vector3f tempV = Vector3f.getTemp();
		// degrees to radians
		rotation.fromAngles(rotateAngles.scale(0.017453292f,tempV));
		Vector3f.releaseTemp(tempV);
	}
	
	public void setRotation(Quaternion rotate){
		rotation.set(rotate);
	}
	public void setScale(Vector3f vector){
		scaling.set(vector);
	}
}
