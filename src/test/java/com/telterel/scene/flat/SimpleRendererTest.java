/*
 * Checks through a GL stub that records each glBindBuffer call: reset on the shared renderer must
 * unbind both the array and the element buffers even when its own record of bound buffers says
 * none is bound.
 */
package com.telterel.scene.flat;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;

import glstub.NullGL;

public class SimpleRendererTest {
	@Test
	public void resetUnbindsBuffersTheCacheDoesNotKnowOf() throws Exception {
		final List<String> binds = new ArrayList<String>();
		// setGL is not public, so reflection opens it before the recording stub is handed to the
		// singleton.
		Method setGL = SimpleRenderer.class.getDeclaredMethod("setGL", GL10.class);
		setGL.setAccessible(true);
		setGL.invoke(SimpleRenderer.getInstance(), new NullGL() {
			@Override
			public void glBindBuffer(int target, int buffer) {
				binds.add(target + " " + buffer);
			}
		});
		// The cache says nothing is bound, as after a buffer was bound straight on GL.
		SimpleRenderer.getInstance().reset();
		// Each entry is "target buffer", so the expected list fixes the order: the array buffer
		// first, then the element buffer, both to 0.
		assertEquals(Arrays.asList(GL11.GL_ARRAY_BUFFER + " 0", GL11.GL_ELEMENT_ARRAY_BUFFER + " 0"), binds);
	}
}
