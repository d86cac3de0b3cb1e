package com.telterel.scene.flat;

import com.telterel.math.Color4f;
import com.telterel.math.Rectangle;
import com.telterel.model.SimpleEntity;

import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

/**
 * Mirror of the 2D GL state kept by SimpleRenderer. The colour stack always holds a White base
 * entry, because popColor peeks after popping.
 */
public class RenderContext {
	public boolean textureCoordArrayEnabled = true;
	public boolean colorArrayEnabled;
	public boolean scissorTestEnabled;

	/**
	 * Starts as White, the same entry as the stack base.
	 */
	public Color4f currColor = Color4f.White;
	public Stack<Color4f> colorStack = new Stack<Color4f>();
	public Stack<Rectangle> scissorStack = new Stack<Rectangle>();

	/**
	 * -1 so the first bind is always sent. 0 is GL's default texture name.
	 */
	public int textureId = -1;
	public int vboArrayBufferHandle;
	public int vboElementBufferHandle;
	public SimpleEntity currEntity;

	public RenderContext() {
		colorStack.push(Color4f.White);
	}

	/**
	 * Matches the state SimpleRenderer.setDefaultParameter has just set: texture array on, colour
	 * array and scissor off, nothing bound.
	 */
	public void reset(GL10 gl) {
		textureCoordArrayEnabled = true;
		colorArrayEnabled = false;
		scissorTestEnabled = false;
		currColor = Color4f.White;
		// Cleared, then White pushed again, so the stack is never left empty.
		colorStack.clear();
		colorStack.push(Color4f.White);
		// The scissor stack has no base entry and starts empty.
		scissorStack.clear();
		textureId = -1;
		// 0 is GL's name for no buffer bound.
		vboArrayBufferHandle = 0;
		vboElementBufferHandle = 0;
		currEntity = null;
	}
}
