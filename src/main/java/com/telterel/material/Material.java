package com.telterel.material;

import com.telterel.render.RenderableListTypes;

/**
 * What an Entity is drawn with: a render state, one pass (pass 0, the only one the renderer uses)
 * and the render queue the entity goes to.
 */
public class Material implements Cloneable {
	private RenderState renderState = new RenderState();
	private Pass pass = new Pass();
	/**
	 * Entities go to the main queue unless setQueueID says otherwise.
	 */
	private int queueID = RenderableListTypes.RENDER_QUEUE_MAIN;

	public RenderState getRenderState() {
		return renderState;
	}

	/**
	 * Pass 0; no other pass exists.
	 */
	public Pass getPass(int index) {
		// The index is ignored; every index returns the same pass.
		return pass;
	}

	public int getQueueID() {
		return queueID;
	}

	/**
	 * Lower queues draw first.
	 */
	public void setQueueID(int queueID) {
		this.queueID = queueID;
	}

	public void setDepthWrite(boolean depthWrite) {
		renderState.setDepthWrite(depthWrite);
	}

	public void setDepthTest(boolean depthTest) {
		renderState.setDepthTest(depthTest);
	}

	/**
	 * Deep copy: own render state, pass and texture unit; the Texture objects are shared.
	 */
	@Override
	public Material clone() {
		try {
			// super.clone() copies queueID and the references. The render state and pass are then
			// replaced, so edits to the copy never reach the original.
			Material c = (Material) super.clone();
			c.renderState = renderState.clone();
			c.pass = pass.clone();
			return c;
		} catch (CloneNotSupportedException e) {
			// Cannot happen: Material implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
