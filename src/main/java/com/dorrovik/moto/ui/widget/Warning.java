/*
 * Draws a flashing rectangular frame. Whenever the size changes, a textured border is rebuilt with
 * a thickness proportional to the node's width. After show(), each update sets a random alpha for
 * duration milliseconds, which makes the frame flicker, and then the node hides itself. show()
 * records the start time that update() compares against, so update alone never makes the frame
 * visible.
 */
package com.dorrovik.moto.ui.widget;

import com.telterel.Racing;
import com.telterel.math.FastMath;
import com.telterel.model.SimpleEntity;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.util.BufferUtils;

import javax.microedition.khronos.opengles.GL10;

public class Warning extends FlatSceneNode{
	protected static final long duration = 300;
	/**
	 * Start of the current flash in epoch milliseconds. It is zero until show() is called, so any
	 * update before the first show() hides the node.
	 */
	protected long time;
	
	public Warning(float width,float height) {
		super();
		setWidthHeight(width, height);
	}
	
	/**
	 * Builds the border as four strips (bottom, top, right, left), each made of two triangles. The
	 * outer edge lies at plus or minus width/2 and height/2, and the inner edge sits longth
	 * further in. All vertices are centred on zero.
	 */
	private void creatQure(float width, float height,float longth) {
		SimpleEntity simpleBox = new SimpleEntity();		
		simpleBox.setTexture(Racing.textureManager.getTexture("warning_64_32"));
		
		float[] vectexesCoords = { -width / 2, -height / 2, 0,
									width / 2,-height / 2, 0,
									-(width / 2 - longth), -(height / 2 - longth), 0, 
									
									width / 2,-height / 2, 0,
									width / 2 - longth, -(height / 2 - longth), 0,
									-(width / 2 - longth), -(height / 2 - longth), 0, 
									
									-width / 2, height / 2, 0,
									-(width / 2 - longth), height / 2 - longth, 0,
									width / 2 - longth, height / 2 - longth, 0,
									
									width / 2 - longth, height / 2 - longth, 0,
									width / 2, height / 2, 0,
									-(width / 2), height / 2, 0, 

									width / 2 - longth, -(height / 2 - longth),0,
									width / 2, -(height / 2), 0,
									width / 2 - longth, height / 2 - longth, 0,

									width / 2, -(height / 2), 0,
									width / 2, height / 2, 0,
									width / 2 - longth, height / 2 - longth, 0, 

									-(width / 2), -(height / 2), 0,
									-(width / 2 - longth), -(height / 2 - longth), 0,
									-(width / 2), height / 2, 0,
									
									-(width / 2 - longth), -(height / 2 - longth), 0,
									-(width / 2 - longth), height / 2 - longth, 0,
									-(width / 2), height / 2, 0
		};
		float[] textureCoords = { 0, 0, 7.5f, 0, 0.5f, 1,
									7.5f, 0, 7, 1, 0.5f, 1, 
									0, 0, 0.5f, 1, 7, 1,
									
									7, 1, 7.5f, 0, 0, 0,
									0.5f, 1, 1, 0, -11, 1, 
									
									1, 0, -11.5f, 0, -11, 1,
									0.5f, 0, 1, 1, -11, 0,
									
									1, 1, -11.5f, 1, -11, 0
								};
		// Each of the 24 vertices is drawn once and in order, so the indices are simply 0 to 23
		// with no shared corners.
		short[] indices = new short[24];
		for (int i = 0; i < indices.length; i++) {
			indices[i]=(short)i;
		}
		
		simpleBox.setTextureBuffer(BufferUtils.makeFloatBuffer(textureCoords));
		simpleBox.setVerticesBuffer(BufferUtils.makeFloatBuffer(vectexesCoords));
		simpleBox.setIndicesBuffer(BufferUtils.makeShortBuffer(indices));
		simpleBox.postionZero();
		simpleBox.setRenderType(GL10.GL_TRIANGLES);
		setEntity(simpleBox);
		// The vertices are centred on zero, so the origin is shifted by half the size to line the
		// frame up with the node's bounds.
		setVertexOrigin(_width / 2f, _height / 2f);
	}

	
	@Override
	public void update(long dt) {
		super.update(dt);
		// Outside the flash window the node hides; inside it, a fresh random alpha on every frame
		// produces the flicker.
		if (System.currentTimeMillis() - time > duration) {
			setVisible(false);
		}else {
			setAlpha(FastMath.nextRandomFloat());
		}
	}
	
	public void show() {
		setVisible(true);
		time = System.currentTimeMillis();
	}
	
	@Override
	protected void handleWidthHeightChange() {
		super.handleWidthHeightChange();
		// Border thickness scales with width: 32 units at width 480, so a width of 960 gives 64.
		creatQure(_width, _height, _width/480.0f*32);
	}
	
}
