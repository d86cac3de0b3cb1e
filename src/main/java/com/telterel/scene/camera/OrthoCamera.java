/*
 * Describes a 2D orthographic view as an eye point, a base view size and a zoom scale, and
 * converts between viewport pixels and world coordinates. The visible area is the base size
 * divided by scale, centered on the eye. apply loads the matching projection and a look-at
 * straight down the z axis into fixed-function GL.
 */
package com.telterel.scene.camera;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public class OrthoCamera {

	private float eyeX, eyeY;
	private float orthoBaseWidth, orthoBaseHeight;
	/**
	 * Zoom factor: 2 halves the visible width and height; it must be non-zero, because every edge
	 * and conversion divides by it.
	 */
	private float scale = 1;

	public void setOrtho(float width, float height) {
		orthoBaseWidth = width;
		orthoBaseHeight = height;
	}

	public void setEye(float x, float y) {
		this.eyeX = x;
		this.eyeY = y;
	}

	public void setEyeX(float x) {
		this.eyeX = x;
	}

	public void setEyeY(float y) {
		this.eyeY = y;
	}

	public float getEyeX() {
		return eyeX;
	}

	public float getEyeY() {
		return eyeY;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	public void apply(GL10 gl) {

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		gl.glOrthof(-orthoBaseWidth / 2 / scale, orthoBaseWidth / 2 / scale,
				-orthoBaseHeight / 2 / scale, orthoBaseHeight / 2 / scale, -5, 5);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		GLU.gluLookAt(gl, eyeX, eyeY, 1.f, eyeX, eyeY, 0, 0.0f, 1.0f, 0.0f);
	}

	public float getOrthoBaseWidth() {
		return orthoBaseWidth;
	}

	public float getOrthoBaseHeight() {
		return orthoBaseHeight;
	}

	/**
	 * Linear map from viewport to world: base width 800, scale 2 and eyeX 0 give visible width 400
	 * and left -200, so x 300 of a 600-wide viewport yields -200 + 0.5 * 400 = 0.
	 */
	public float getOpenglX(float viewPortX, float viewPortWidth) {
		return getLeft() + (viewPortX / viewPortWidth)
				* (getVisibleWidth());
	}

	public float getOpenglY(float viewPortY, float viewPortHeight) {
		return getBottom() + (viewPortY / viewPortHeight)
				* (getVisibleHeight());
	}

	public float getViewPortX(float openglX, float viewPortWidth) {
		return (openglX - getLeft()) / (getVisibleWidth())
				* viewPortWidth;
	}

	/**
	 * Measures down from the top edge, while getOpenglY measures up from the bottom.
	 */
	public float getViewPortY(float openglY, float viewPortHeight) {
		return (getTop() - openglY) / (getVisibleHeight()) * viewPortHeight;
	}

	public float getLeft() {
		return eyeX - getVisibleWidth() / 2;
	}

	public float getRight() {
		return eyeX + getVisibleWidth() / 2;
	}

	public float getTop() {
		return eyeY + getVisibleHeight() / 2;
	}

	public float getBottom() {
		return eyeY - getVisibleHeight() / 2;
	}

	public float getVisibleWidth() {
		return (orthoBaseWidth / scale);
	}

	public float getVisibleHeight() {
		return (orthoBaseHeight / scale);
	}

}
