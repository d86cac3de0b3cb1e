/*
 * Gives GL10 and GL11 callers a context with no device behind it. Textures and buffers draw their
 * ids from one counter, while a real context keeps a separate name space for each.
 */
package glstub;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for a device's OpenGL ES 1.x context: renders nothing. glGenTextures and glGenBuffers
 * hand out fresh ids (1, 2, 3, ...), glGetIntegerv answers plain limits, glGetString plain
 * strings, glGetError no error; every other call does nothing. Tests may subclass it to record
 * calls.
 */
public class NullGL implements GL10, GL11 {
	private int nextId = 1;

	public synchronized void glGenTextures(int n, int[] ids, int offset) {
		for (int i = 0; i < n; i++) {
			ids[offset + i] = nextId++;
		}
	}

	public synchronized void glGenTextures(int n, IntBuffer ids) {
		for (int i = 0; i < n; i++) {
			ids.put(ids.position() + i, nextId++);
		}
	}

	public void glGenBuffers(int n, int[] ids, int offset) {
		glGenTextures(n, ids, offset);
	}

	public void glGenBuffers(int n, IntBuffer ids) {
		glGenTextures(n, ids);
	}

	public synchronized boolean glIsTexture(int id) {
		// An id stays valid once it has been handed out, because glDeleteTextures and
		// glDeleteBuffers do nothing here; a real context stops reporting deleted names.
		return id > 0 && id < nextId;
	}

	public boolean glIsBuffer(int id) {
		return glIsTexture(id);
	}

	public boolean glIsEnabled(int cap) {
		// Always false, because glEnable and glDisable keep no state here; a real context reports
		// the current setting.
		return false;
	}

	public int glGetError() {
		// Never reports an error, even for bad arguments that a real context would flag.
		return GL_NO_ERROR;
	}

	public String glGetString(int name) {
		switch (name) {
			case GL_VENDOR: return "none";
			case GL_RENDERER: return "NullGL";
			case GL_VERSION: return "OpenGL ES-CM 1.1";
			// GL_EXTENSIONS lands here as "", so no extension is reported.
			default: return "";
		}
	}

	public void glGetIntegerv(int pname, int[] params, int offset) {
		switch (pname) {
			case GL_MAX_TEXTURE_SIZE:
				params[offset] = 2048;
				break;
			case GL_MAX_TEXTURE_UNITS:
				params[offset] = 2;
				break;
			case GL_MAX_LIGHTS:
				params[offset] = 8;
				break;
			case GL_MAX_MODELVIEW_STACK_DEPTH:
				params[offset] = 16;
				break;
			case GL_MAX_PROJECTION_STACK_DEPTH:
			case GL_MAX_TEXTURE_STACK_DEPTH:
				params[offset] = 2;
				break;
			case GL_MAX_VIEWPORT_DIMS:
				params[offset] = 2048;
				params[offset + 1] = 2048;
				break;
			case GL_MAX_ELEMENTS_VERTICES:
			case GL_MAX_ELEMENTS_INDICES:
				params[offset] = 65536;
				break;
			case GL_MAX_CLIP_PLANES:
				params[offset] = 6;
				break;
			// Other names leave params untouched, where a real context writes their values.
			default:
				break;
		}
	}

	public void glGetIntegerv(int pname, IntBuffer params) {
		int[] v = new int[2];
		glGetIntegerv(pname, v, 0);
		// v starts as zeros, so a name the array overload ignores still writes 0 into the buffer.
		params.put(params.position(), v[0]);
		if (pname == GL_MAX_VIEWPORT_DIMS) {
			params.put(params.position() + 1, v[1]);
		}
	}

	// Everything below draws or sets state, which a context that renders nothing ignores.

	public void glActiveTexture(int a0) {
	}

	public void glAlphaFunc(int a0, float a1) {
	}

	public void glAlphaFuncx(int a0, int a1) {
	}

	public void glBindBuffer(int a0, int a1) {
	}

	public void glBindTexture(int a0, int a1) {
	}

	public void glBlendFunc(int a0, int a1) {
	}

	public void glBufferData(int a0, int a1, Buffer a2, int a3) {
	}

	public void glBufferSubData(int a0, int a1, int a2, Buffer a3) {
	}

	public void glClear(int a0) {
	}

	public void glClearColor(float a0, float a1, float a2, float a3) {
	}

	public void glClearColorx(int a0, int a1, int a2, int a3) {
	}

	public void glClearDepthf(float a0) {
	}

	public void glClearDepthx(int a0) {
	}

	public void glClearStencil(int a0) {
	}

	public void glClientActiveTexture(int a0) {
	}

	public void glClipPlanef(int a0, float[] a1, int a2) {
	}

	public void glClipPlanef(int a0, FloatBuffer a1) {
	}

	public void glClipPlanex(int a0, int[] a1, int a2) {
	}

	public void glClipPlanex(int a0, IntBuffer a1) {
	}

	public void glColor4f(float a0, float a1, float a2, float a3) {
	}

	public void glColor4ub(byte a0, byte a1, byte a2, byte a3) {
	}

	public void glColor4x(int a0, int a1, int a2, int a3) {
	}

	public void glColorMask(boolean a0, boolean a1, boolean a2, boolean a3) {
	}

	public void glColorPointer(int a0, int a1, int a2, int a3) {
	}

	public void glColorPointer(int a0, int a1, int a2, Buffer a3) {
	}

	public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, Buffer a7) {
	}

	public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
	}

	public void glCopyTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
	}

	public void glCopyTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
	}

	public void glCullFace(int a0) {
	}

	public void glDeleteBuffers(int a0, int[] a1, int a2) {
	}

	public void glDeleteBuffers(int a0, IntBuffer a1) {
	}

	public void glDeleteTextures(int a0, int[] a1, int a2) {
	}

	public void glDeleteTextures(int a0, IntBuffer a1) {
	}

	public void glDepthFunc(int a0) {
	}

	public void glDepthMask(boolean a0) {
	}

	public void glDepthRangef(float a0, float a1) {
	}

	public void glDepthRangex(int a0, int a1) {
	}

	public void glDisable(int a0) {
	}

	public void glDisableClientState(int a0) {
	}

	public void glDrawArrays(int a0, int a1, int a2) {
	}

	public void glDrawElements(int a0, int a1, int a2, int a3) {
	}

	public void glDrawElements(int a0, int a1, int a2, Buffer a3) {
	}

	public void glEnable(int a0) {
	}

	public void glEnableClientState(int a0) {
	}

	public void glFinish() {
	}

	public void glFlush() {
	}

	public void glFogf(int a0, float a1) {
	}

	public void glFogfv(int a0, float[] a1, int a2) {
	}

	public void glFogfv(int a0, FloatBuffer a1) {
	}

	public void glFogx(int a0, int a1) {
	}

	public void glFogxv(int a0, int[] a1, int a2) {
	}

	public void glFogxv(int a0, IntBuffer a1) {
	}

	public void glFrontFace(int a0) {
	}

	public void glFrustumf(float a0, float a1, float a2, float a3, float a4, float a5) {
	}

	public void glFrustumx(int a0, int a1, int a2, int a3, int a4, int a5) {
	}

	public void glGetBooleanv(int a0, boolean[] a1, int a2) {
	}

	public void glGetBooleanv(int a0, IntBuffer a1) {
	}

	public void glGetBufferParameteriv(int a0, int a1, int[] a2, int a3) {
	}

	public void glGetBufferParameteriv(int a0, int a1, IntBuffer a2) {
	}

	public void glGetClipPlanef(int a0, float[] a1, int a2) {
	}

	public void glGetClipPlanef(int a0, FloatBuffer a1) {
	}

	public void glGetClipPlanex(int a0, int[] a1, int a2) {
	}

	public void glGetClipPlanex(int a0, IntBuffer a1) {
	}

	public void glGetFixedv(int a0, int[] a1, int a2) {
	}

	public void glGetFixedv(int a0, IntBuffer a1) {
	}

	/**
	 * Leaves params as they were, as every glGet call below does, where a real context fills them.
	 */
	public void glGetFloatv(int a0, float[] a1, int a2) {
	}

	public void glGetFloatv(int a0, FloatBuffer a1) {
	}

	public void glGetLightfv(int a0, int a1, float[] a2, int a3) {
	}

	public void glGetLightfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glGetLightxv(int a0, int a1, int[] a2, int a3) {
	}

	public void glGetLightxv(int a0, int a1, IntBuffer a2) {
	}

	public void glGetMaterialfv(int a0, int a1, float[] a2, int a3) {
	}

	public void glGetMaterialfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glGetMaterialxv(int a0, int a1, int[] a2, int a3) {
	}

	public void glGetMaterialxv(int a0, int a1, IntBuffer a2) {
	}

	public void glGetPointerv(int a0, Buffer[] a1) {
	}

	public void glGetTexEnviv(int a0, int a1, int[] a2, int a3) {
	}

	public void glGetTexEnviv(int a0, int a1, IntBuffer a2) {
	}

	public void glGetTexEnvxv(int a0, int a1, int[] a2, int a3) {
	}

	public void glGetTexEnvxv(int a0, int a1, IntBuffer a2) {
	}

	public void glGetTexParameterfv(int a0, int a1, float[] a2, int a3) {
	}

	public void glGetTexParameterfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glGetTexParameteriv(int a0, int a1, int[] a2, int a3) {
	}

	public void glGetTexParameteriv(int a0, int a1, IntBuffer a2) {
	}

	public void glGetTexParameterxv(int a0, int a1, int[] a2, int a3) {
	}

	public void glGetTexParameterxv(int a0, int a1, IntBuffer a2) {
	}

	public void glHint(int a0, int a1) {
	}

	public void glLightModelf(int a0, float a1) {
	}

	public void glLightModelfv(int a0, float[] a1, int a2) {
	}

	public void glLightModelfv(int a0, FloatBuffer a1) {
	}

	public void glLightModelx(int a0, int a1) {
	}

	public void glLightModelxv(int a0, int[] a1, int a2) {
	}

	public void glLightModelxv(int a0, IntBuffer a1) {
	}

	public void glLightf(int a0, int a1, float a2) {
	}

	public void glLightfv(int a0, int a1, float[] a2, int a3) {
	}

	public void glLightfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glLightx(int a0, int a1, int a2) {
	}

	public void glLightxv(int a0, int a1, int[] a2, int a3) {
	}

	public void glLightxv(int a0, int a1, IntBuffer a2) {
	}

	public void glLineWidth(float a0) {
	}

	public void glLineWidthx(int a0) {
	}

	public void glLoadIdentity() {
	}

	public void glLoadMatrixf(float[] a0, int a1) {
	}

	public void glLoadMatrixf(FloatBuffer a0) {
	}

	public void glLoadMatrixx(int[] a0, int a1) {
	}

	public void glLoadMatrixx(IntBuffer a0) {
	}

	public void glLogicOp(int a0) {
	}

	public void glMaterialf(int a0, int a1, float a2) {
	}

	public void glMaterialfv(int a0, int a1, float[] a2, int a3) {
	}

	public void glMaterialfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glMaterialx(int a0, int a1, int a2) {
	}

	public void glMaterialxv(int a0, int a1, int[] a2, int a3) {
	}

	public void glMaterialxv(int a0, int a1, IntBuffer a2) {
	}

	public void glMatrixMode(int a0) {
	}

	public void glMultMatrixf(float[] a0, int a1) {
	}

	public void glMultMatrixf(FloatBuffer a0) {
	}

	public void glMultMatrixx(int[] a0, int a1) {
	}

	public void glMultMatrixx(IntBuffer a0) {
	}

	public void glMultiTexCoord4f(int a0, float a1, float a2, float a3, float a4) {
	}

	public void glMultiTexCoord4x(int a0, int a1, int a2, int a3, int a4) {
	}

	public void glNormal3f(float a0, float a1, float a2) {
	}

	public void glNormal3x(int a0, int a1, int a2) {
	}

	public void glNormalPointer(int a0, int a1, int a2) {
	}

	public void glNormalPointer(int a0, int a1, Buffer a2) {
	}

	public void glOrthof(float a0, float a1, float a2, float a3, float a4, float a5) {
	}

	public void glOrthox(int a0, int a1, int a2, int a3, int a4, int a5) {
	}

	public void glPixelStorei(int a0, int a1) {
	}

	public void glPointParameterf(int a0, float a1) {
	}

	public void glPointParameterfv(int a0, float[] a1, int a2) {
	}

	public void glPointParameterfv(int a0, FloatBuffer a1) {
	}

	public void glPointParameterx(int a0, int a1) {
	}

	public void glPointParameterxv(int a0, int[] a1, int a2) {
	}

	public void glPointParameterxv(int a0, IntBuffer a1) {
	}

	public void glPointSize(float a0) {
	}

	public void glPointSizePointerOES(int a0, int a1, Buffer a2) {
	}

	public void glPointSizex(int a0) {
	}

	public void glPolygonOffset(float a0, float a1) {
	}

	public void glPolygonOffsetx(int a0, int a1) {
	}

	public void glPopMatrix() {
	}

	public void glPushMatrix() {
	}

	public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6) {
	}

	public void glRotatef(float a0, float a1, float a2, float a3) {
	}

	public void glRotatex(int a0, int a1, int a2, int a3) {
	}

	public void glSampleCoverage(float a0, boolean a1) {
	}

	public void glSampleCoveragex(int a0, boolean a1) {
	}

	public void glScalef(float a0, float a1, float a2) {
	}

	public void glScalex(int a0, int a1, int a2) {
	}

	public void glScissor(int a0, int a1, int a2, int a3) {
	}

	public void glShadeModel(int a0) {
	}

	public void glStencilFunc(int a0, int a1, int a2) {
	}

	public void glStencilMask(int a0) {
	}

	public void glStencilOp(int a0, int a1, int a2) {
	}

	public void glTexCoordPointer(int a0, int a1, int a2, int a3) {
	}

	public void glTexCoordPointer(int a0, int a1, int a2, Buffer a3) {
	}

	public void glTexEnvf(int a0, int a1, float a2) {
	}

	public void glTexEnvfv(int a0, int a1, float[] a2, int a3) {
	}

	public void glTexEnvfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glTexEnvi(int a0, int a1, int a2) {
	}

	public void glTexEnviv(int a0, int a1, int[] a2, int a3) {
	}

	public void glTexEnviv(int a0, int a1, IntBuffer a2) {
	}

	public void glTexEnvx(int a0, int a1, int a2) {
	}

	public void glTexEnvxv(int a0, int a1, int[] a2, int a3) {
	}

	public void glTexEnvxv(int a0, int a1, IntBuffer a2) {
	}

	public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
	}

	public void glTexParameterf(int a0, int a1, float a2) {
	}

	public void glTexParameterfv(int a0, int a1, float[] a2, int a3) {
	}

	public void glTexParameterfv(int a0, int a1, FloatBuffer a2) {
	}

	public void glTexParameteri(int a0, int a1, int a2) {
	}

	public void glTexParameteriv(int a0, int a1, int[] a2, int a3) {
	}

	public void glTexParameteriv(int a0, int a1, IntBuffer a2) {
	}

	public void glTexParameterx(int a0, int a1, int a2) {
	}

	public void glTexParameterxv(int a0, int a1, int[] a2, int a3) {
	}

	public void glTexParameterxv(int a0, int a1, IntBuffer a2) {
	}

	public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) {
	}

	public void glTranslatef(float a0, float a1, float a2) {
	}

	public void glTranslatex(int a0, int a1, int a2) {
	}

	public void glVertexPointer(int a0, int a1, int a2, int a3) {
	}

	public void glVertexPointer(int a0, int a1, int a2, Buffer a3) {
	}

	public void glViewport(int a0, int a1, int a2, int a3) {
	}
}
