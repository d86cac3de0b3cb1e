/*
 * Perspective camera that keeps a vertical field of view and builds its projection matrix from it,
 * the depth range and the viewport aspect. apply instead loads the same kind of projection into
 * fixed-function GL, taking the aspect from the global graphics size rather than the stored
 * viewport.
 */
package com.telterel.scene.camera;

import android.opengl.GLU;

import com.telterel.Racing;

import javax.microedition.khronos.opengles.GL10;

public class PerspectiveCamera extends Camera {

	protected float fovy = 50;

	public PerspectiveCamera() {
	}

    //       Render-Methods // apply deprecated

    @Override
    public void apply(GL10 gl) {

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		GLU.gluPerspective(gl, fovy, (float) Racing.graphics.getWidth()
				/ (float) Racing.graphics.getHeight(), zNear, zFar);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		GLU.gluLookAt(gl, worldTranslation.x, worldTranslation.y, worldTranslation.z,
				center.x, center.y, center.z, up.x, up.y, up.z);
	}

	
	public void setPerspective(float fovy, 
			float width, float height, 
			float near, float far) {
		this.fovy = fovy; 
		viewportWidth = width;
		viewportHeight = height;
		zNear = near;
		zFar = far;
		
		onChange();
	}
	
    public void setFieldOfView(float angle) {
        fovy = angle;
        onChange();
    }

    public float getFieldOfView() {
        return fovy;
    }

    @Override
	protected void recalcProjectionMatrix() {
		// A zero viewportHeight, the default until setViewport or setPerspective runs, makes the
		// aspect infinite or NaN.
		float aspect = viewportWidth / viewportHeight;
		projectionMatrix.projection(zNear, zFar, fovy, aspect);
	}
}
