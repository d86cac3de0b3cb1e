/*
 * Tests GLES1Renderer's state handling against a GL class that logs selected calls.
 * resetToRenderState sends the whole state, while applyRenderState sends only what differs from
 * the state last applied. Texture matrix calls select the texture unit asked for. StateGL logs
 * only the calls it overrides, so binds, matrix loads and similar calls never show up in the
 * lists.
 */
package com.telterel.render;

import static org.junit.Assert.*;

import com.telterel.material.Material;
import com.telterel.material.RenderState;
import com.telterel.math.Matrix4f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

import glstub.NullGL;

public class GLES1RendererTest {
	/** Records the state calls the renderer sends. */
	static class StateGL extends NullGL {
		/**
		 * Each entry is the call name and its int arguments, so a log compares directly with the
		 * expected strings.
		 */
		final List<String> calls = new ArrayList<String>();

		@Override
		public void glEnable(int cap) {
			calls.add("enable " + cap);
		}

		@Override
		public void glDisable(int cap) {
			calls.add("disable " + cap);
		}

		@Override
		public void glDepthMask(boolean flag) {
			calls.add("depthMask " + flag);
		}

		@Override
		public void glCullFace(int mode) {
			calls.add("cull " + mode);
		}

		@Override
		public void glBlendFunc(int src, int dst) {
			calls.add("blend " + src + " " + dst);
		}

		@Override
		public void glActiveTexture(int unit) {
			calls.add("unit " + unit);
		}
	}

	private static List<String> list(String... calls) {
		return Arrays.asList(calls);
	}

	@Test
	public void onlyChangedStateReachesGl() {
		StateGL gl = new StateGL();
		GLES1Renderer renderer = new GLES1Renderer();
		renderer.setGL(gl);
		// The reset log shows what a new Material's state holds: depth test and depth write on,
		// back faces culled, blending with ONE and ONE_MINUS_SRC_ALPHA.
		RenderState defaults = new Material().getRenderState();

		renderer.resetToRenderState(defaults);
		assertTrue(gl.calls.containsAll(list("enable " + GL10.GL_DEPTH_TEST, "depthMask true",
				"enable " + GL10.GL_CULL_FACE, "cull " + GL10.GL_BACK, "enable " + GL10.GL_BLEND,
				"blend " + GL10.GL_ONE + " " + GL10.GL_ONE_MINUS_SRC_ALPHA)));
		// containsAll allows reset to send other calls too; it only must not switch the depth test
		// off.
		assertFalse(gl.calls.contains("disable " + GL10.GL_DEPTH_TEST));

		gl.calls.clear();
		renderer.applyRenderState(new RenderState());
		// A new RenderState matches the defaults just sent, so applying it makes no GL calls.
		assertEquals(list(), gl.calls);

		// The UI state: only depth changes.
		RenderState ui = new RenderState();
		ui.setDepthTest(false);
		ui.setDepthWrite(false);
		ui.setBlendMode(RenderState.BlendMode.PremultAlpha);
		renderer.applyRenderState(ui);
		// PremultAlpha is already the current blend mode, so it sends nothing.
		assertEquals(list("disable " + GL10.GL_DEPTH_TEST, "depthMask false"), gl.calls);

		// A mirrored model drawn with alpha blending.
		gl.calls.clear();
		Material mirror = new Material();
		mirror.setDepthTest(false);
		mirror.setDepthWrite(false);
		mirror.getRenderState().setFaceCullMode(RenderState.FaceCullMode.Front);
		mirror.getRenderState().setBlendMode(RenderState.BlendMode.Alpha);
		renderer.applyRenderState(mirror.getRenderState());
		// Depth is already off from the UI state, so no depth calls appear; Alpha blending is sent
		// as SRC_ALPHA and ONE_MINUS_SRC_ALPHA.
		assertEquals(list("enable " + GL10.GL_CULL_FACE, "cull " + GL10.GL_FRONT, "enable " + GL10.GL_BLEND,
				"blend " + GL10.GL_SRC_ALPHA + " " + GL10.GL_ONE_MINUS_SRC_ALPHA), gl.calls);

		gl.calls.clear();
		RenderState off = new RenderState();
		off.setFaceCullMode(RenderState.FaceCullMode.Off);
		off.setBlendMode(RenderState.BlendMode.Off);
		renderer.applyRenderState(off);
		// Off modes disable the capability instead of sending a cull face or blend function, and
		// depth comes back on after the mirror state.
		assertEquals(list("enable " + GL10.GL_DEPTH_TEST, "depthMask true", "disable " + GL10.GL_CULL_FACE,
				"disable " + GL10.GL_BLEND), gl.calls);
	}

	@Test
	public void textureMatrixIsSetAndRestoredOnTheUnitAskedFor() {
		StateGL gl = new StateGL();
		GLES1Renderer renderer = new GLES1Renderer();
		renderer.setGL(gl);
		// The matrix goes to unit 1, then setTexture selects unit 0, so restoring must select unit
		// 1 again rather than use whatever unit is active.
		renderer.setTextureMatrix(1, new Matrix4f());
		renderer.setTexture(0, false, null);
		renderer.restoreTextureMatrix(1);
		assertEquals(list("unit " + GL10.GL_TEXTURE1, "unit " + GL10.GL_TEXTURE0, "disable " + GL10.GL_TEXTURE_2D,
				"unit " + GL10.GL_TEXTURE1), gl.calls);
	}

	@Test
	public void resetForgetsAPolygonOffsetOfTheOldContext() {
		StateGL gl = new StateGL();
		GLES1Renderer renderer = new GLES1Renderer();
		renderer.setGL(gl);
		RenderState offset = new RenderState() {
			@Override
			public boolean isPolyOffset() {
				return true;
			}
		};
		// The first apply turns polygon offset on; after reset the renderer must not take it as
		// still on, so the next apply enables it again.
		renderer.applyRenderState(offset);
		renderer.resetToRenderState(new RenderState());
		gl.calls.clear();
		renderer.applyRenderState(offset);
		assertEquals(list("enable " + GL10.GL_POLYGON_OFFSET_FILL), gl.calls);
	}
}
