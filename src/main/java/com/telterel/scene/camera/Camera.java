/*
 * Keeps a camera's basis vectors, depth range and viewport, and derives view and projection
 * matrices from its scene-node position and rotation. setView works out a look direction and
 * perpendicular left and up axes from eye, target and a reference up, then stores them as the
 * node's world rotation through setAxes. Every setter except setUp ends in onChange, which reads
 * the axes back from that rotation and rebuilds both matrices; subclasses supply the projection.
 */
package com.telterel.scene.camera;

import com.telterel.math.Matrix4f;
import com.telterel.math.Quaternion;
import com.telterel.math.Vector3f;
import com.telterel.scene.SceneNode;

import javax.microedition.khronos.opengles.GL10;

public abstract class Camera extends SceneNode {

	protected Vector3f center = new Vector3f();
	protected Vector3f up = new Vector3f();
	protected Vector3f left = new Vector3f();
	/**
	 * Unit vector from eye to center; like left and up, it is overwritten from worldRotation
	 * column 2 on each onChange.
	 */
	private Vector3f direction = new Vector3f();
	
	protected float zNear = 500.0f, zFar = 3500.0f;
	protected float viewportWidth = 0.0f, viewportHeight = 0.0f;
	
	protected Matrix4f viewMatrix = new Matrix4f();
	protected Matrix4f projectionMatrix = new Matrix4f();
	protected Matrix4f viewProjectionMatrix = new Matrix4f();
	
	public Camera() {
		type = SceneNodeType.Camera;
	}
	
	public void setViewport(float width, float height) {
		viewportWidth = width;
		viewportHeight = height;
		onChange();
	}

	public void setView(Vector3f center, Vector3f eye) {
		setView(center, eye, Vector3f.Y);
	}
	
	public void setView(Vector3f center, Vector3f eye, Vector3f upAxis) {
		this.center.set(center);
		setWorldTransform(eye);
		
		this.center.subtract(worldTranslation, direction).normalize();
		// Order matters: left is built from upAxis and direction, then up from direction and left,
		// so all three come out perpendicular even when upAxis is not perpendicular to the view
		// direction.
		upAxis.cross(direction, left).normalize();
		direction.cross(left, up).normalize();
		
		setAxes(left, up, direction);
		
		onChange();
	}

	public void setAxes(Vector3f left, Vector3f up, Vector3f direction) {
		Quaternion tempQ = Quaternion.getTemp();
		tempQ.fromAxes(left, up, direction);
		setWorldRotation(tempQ);
		Quaternion.releaseTemp(tempQ);
		
		onChange();
	}

	// -1 leaves the corresponding plane unchanged
	public void setDepthField(float near, float far) {
		if(near != -1.0f) zNear = near;
		if(far != -1.0f)  zFar = far;
		onChange();
	}

    public Vector3f getDirection() {
        return direction;
    }

    /**
     * Sets up without touching the rotation or the matrices; the next onChange replaces it with
     * the rotation's second column.
     */
    public void setUp(Vector3f up) {
		this.up.set(up);
	}

	public Vector3f getCenter() {
		return center;
	}

	public Vector3f getUp() {
		return up;
	}

	public Vector3f getLeft() {
		return left;
	}

	public Matrix4f getViewMatrix() {
		return viewMatrix;
	}

	public Matrix4f getProjectionMatrix() {
		return projectionMatrix;
	}

	protected void recalcViewMatrix() {
		viewMatrix.lookAt(worldTranslation, center, up);
	}
	
	protected abstract void recalcProjectionMatrix();
	

	protected void onChange() {
		worldRotation.getRotationColumn(0, left);
		worldRotation.getRotationColumn(1, up);
		worldRotation.getRotationColumn(2, direction);
		
		recalcViewMatrix();
		recalcProjectionMatrix();
	}
	
	@Deprecated
	public abstract void apply(GL10 gl);
}
