package com.telterel.material;

import com.telterel.render.RenderableListTypes;

import java.util.ArrayList;

/**
 * What an Entity is drawn with: a render state, passes of texture units (pass 0 with unit 0 is
 * always there; the renderer uses only that one) and the render queue the entity goes to.
 */
public class Material implements Cloneable {
	private RenderState renderState = new RenderState();
	private ArrayList<Pass> passes = new ArrayList<Pass>();
	private int queueID = RenderableListTypes.RENDER_QUEUE_MAIN;

	public Material() {
		passes.add(new Pass());
	}

	public RenderState getRenderState() {
		return renderState;
	}

	public Pass getPass(int index) {
		return passes.get(index);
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
	 * Deep copy: own render state, passes and texture units; the Texture objects are shared.
	 */
	@Override
	public Material clone() {
		try {
			Material c = (Material) super.clone();
			c.renderState = renderState.clone();
			c.passes = new ArrayList<Pass>(passes.size());
			for (Pass p : passes) {
				c.passes.add(p.clone());
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
