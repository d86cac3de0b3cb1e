package com.telterel.scene.flat;

import com.telterel.math.Color4f;
import com.telterel.math.Rectangle;
import com.telterel.math.Vector2f;
import com.telterel.model.SimpleEntity;
import com.telterel.texture.Texture;
import com.telterel.util.BufferUtils;
import com.telterel.vos.Uv;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fills SimpleEntity meshes for 2D nodes: textured quads written as two triangles (6 vertices, no
 * indices), single vertices, coloured rectangles and debug outlines. Vertex space is y-up.
 */
public class QuadFiller {

	private static final QuadFiller instance = new QuadFiller();

	public static QuadFiller getInstance() {
		return instance;
	}

	private QuadFiller() {
	}

	/**
	 * Room for quadCount quads of non-indexed textured triangles; the draw count covers all of them
	 * and the write position is 0.
	 */
	public SimpleEntity getTextureEntity(int quadCount, SimpleEntity result) {
		if (result == null)
			result = new SimpleEntity();
		// Six vertices per quad, because there are no indices to share corners between the two
		// triangles.
		ensureMesh(quadCount * 6, 0, result);
		result.setUseTexture(true);
		result.setUseIndices(false);
		result.setUseVertexColor(false);
		result.setRenderType(GL10.GL_TRIANGLES);
		result.setRenderVerticesCount(quadCount * 6);
		return result;
	}

	/**
	 * Makes sure the vertex (xyz) and texture (uv) buffers hold vertexCount vertices, and the index
	 * buffer indexCount indices when that is above 0; all positions are left at 0.
	 */
	public void ensureMesh(int vertexCount, int indexCount, SimpleEntity e) {
		// Buffers only grow. A larger existing buffer is kept, so capacity may exceed what is
		// drawn.
		if (e.getVerticesBuffer() == null || e.getVerticesBuffer().capacity() < vertexCount * 3)
			e.setVerticesBuffer(BufferUtils.createFloatBuffer(vertexCount * 3));
		if (e.getTextureBuffer() == null || e.getTextureBuffer().capacity() < vertexCount * 2)
			e.setTextureBuffer(BufferUtils.createFloatBuffer(vertexCount * 2));
		// An indexCount of 0 leaves any existing index buffer in place.
		if (indexCount > 0 && (e.getIndicesBuffer() == null || e.getIndicesBuffer().capacity() < indexCount))
			e.setIndicesBuffer(BufferUtils.creatShortBuffer(indexCount));
		// Positions are reset even when no buffer was replaced, so writing always starts at vertex
		// 0.
		e.postionZero();
	}

	/**
	 * Writes at the current position and advances. The caller keeps count and rewinds when done.
	 */
	public void addVertex(Vector2f pos, Uv uv, SimpleEntity e) {
		e.getVerticesBuffer().put(pos.x).put(pos.y).put(0);
		e.getTextureBuffer().put(uv.u).put(uv.v);
	}

	public void addOriginalQuad(Rectangle vertexRect, Rectangle textureRect, Texture t, SimpleEntity e) {
		Vector2f vlb = Vector2f.getTemp();
		Vector2f vrt = Vector2f.getTemp();
		Vector2f tlb = Vector2f.getTemp();
		Vector2f trt = Vector2f.getTemp();
		vlb.set(vertexRect.getLeft(), vertexRect.getBottom());
		vrt.set(vertexRect.getRight(), vertexRect.getTop());
		tlb.set(textureRect.getLeft(), textureRect.getBottom());
		trt.set(textureRect.getRight(), textureRect.getTop());
		addOriginalQuad(vlb, vrt, tlb, trt, t, e);
		Vector2f.releaseTemp(vlb);
		Vector2f.releaseTemp(vrt);
		Vector2f.releaseTemp(tlb);
		Vector2f.releaseTemp(trt);
	}

	/**
	 * Appends one quad (6 vertices) at the current position. The texture corners are pixels in the
	 * texture's original frame, y up. For trimmed atlas frames both rectangles are cropped to the
	 * packed area, so the empty margin is not drawn; an empty result still writes 6 (degenerate)
	 * vertices.
	 */
	public void addOriginalQuad(Vector2f vlb, Vector2f vrt, Vector2f tlb, Vector2f trt, Texture t, SimpleEntity e) {
		Rectangle trim = t.getTrimmedRect(Rectangle.getTemp());
		// The requested texture range is intersected with the trimmed area. For example, asking
		// 0..64 with trim 8..56 gives 8..56.
		float tl = Math.max(tlb.x, trim.getLeft()), tr = Math.min(trt.x, trim.getRight());
		float tb = Math.max(tlb.y, trim.getBottom()), tt = Math.min(trt.y, trim.getTop());
		Rectangle.releaseTemp(trim);
		// A range wholly outside the trim collapses to zero width instead of turning inside out.
		if (tr < tl) tr = tl;
		if (tt < tb) tt = tb;

		// vertex units per texel along each axis
		float sx = trt.x != tlb.x ? (vrt.x - vlb.x) / (trt.x - tlb.x) : 0;
		// A zero texture range gives scale 0 rather than a division by zero, and the quad
		// collapses onto vlb.
		float sy = trt.y != tlb.y ? (vrt.y - vlb.y) / (trt.y - tlb.y) : 0;
		// For example, vertices 0..128 over texture 0..64 give sx 2, and the cropped 8..56 maps to
		// vertices 16..112.
		float vl = vlb.x + (tl - tlb.x) * sx, vr = vlb.x + (tr - tlb.x) * sx;
		float vb = vlb.y + (tb - tlb.y) * sy, vt = vlb.y + (tt - tlb.y) * sy;

		// One temporary Uv serves all six corners, since putCorner copies its values at once.
		Uv uv = Uv.getTemp();
		// Two counter-clockwise triangles in y-up space: lb, rb, rt, then rt, lt, lb.
		putCorner(vl, vb, tl, tb, t, e, uv);
		putCorner(vr, vb, tr, tb, t, e, uv);
		putCorner(vr, vt, tr, tt, t, e, uv);
		putCorner(vr, vt, tr, tt, t, e, uv);
		putCorner(vl, vt, tl, tt, t, e, uv);
		putCorner(vl, vb, tl, tb, t, e, uv);
		Uv.releaseTemp(uv);
	}

	private void putCorner(float x, float y, float tx, float ty, Texture t, SimpleEntity e, Uv uv) {
		t.getUVInGL(tx, ty, uv);
		e.getVerticesBuffer().put(x).put(y).put(0);
		e.getTextureBuffer().put(uv.u).put(uv.v);
	}

	/**
	 * Untextured rectangle with vertex colours, drawn as a 4-vertex strip. The colour is
	 * premultiplied by its alpha to match the UI blending.
	 */
	public SimpleEntity getColoredRect(Rectangle rect, Color4f color, SimpleEntity result) {
		if (result == null)
			result = new SimpleEntity();
		float l = rect.getLeft(), r = rect.getRight(), b = rect.getBottom(), t = rect.getTop();
		// The order lb, rb, lt, rt is what a triangle strip needs to cover the rectangle. Going
		// around instead would leave part uncovered.
		fillColored(result, color, true, l, b, r, b, l, t, r, t);
		result.setRenderType(GL10.GL_TRIANGLE_STRIP);
		return result;
	}

	/** Rectangle outline from lb with size wh, drawn as a line loop in one colour. */
	public SimpleEntity getDebugEntity(Vector2f lb, Vector2f wh, Color4f color, SimpleEntity result) {
		if (result == null)
			result = new SimpleEntity();
		float l = lb.x, b = lb.y, r = lb.x + wh.x, t = lb.y + wh.y;
		// Here the order goes around the rectangle, as a line loop needs.
		fillColored(result, color, false, l, b, r, b, r, t, l, t);
		result.setRenderType(GL10.GL_LINE_LOOP);
		return result;
	}

	private void fillColored(SimpleEntity e, Color4f c, boolean premultiply, float... xy) {
		ensureMesh(4, 0, e);
		// Sixteen floats: RGBA for each of the four vertices.
		if (e.getColorBuffer() == null || e.getColorBuffer().capacity() < 16)
			e.setColorBuffer(BufferUtils.createFloatBuffer(16));
		FloatBuffer colors = e.getColorBuffer();
		// For example, white at alpha 0.5 becomes (0.5, 0.5, 0.5, 0.5). Alpha itself is never
		// scaled.
		float m = premultiply ? c.a : 1;
		for (int i = 0; i < 4; i++) {
			e.getVerticesBuffer().put(xy[i * 2]).put(xy[i * 2 + 1]).put(0);
			colors.put(c.r * m).put(c.g * m).put(c.b * m).put(c.a);
		}
		e.postionZero();
		e.setUseTexture(false);
		e.setUseIndices(false);
		e.setUseVertexColor(true);
		e.setRenderVerticesCount(4);
	}
}
