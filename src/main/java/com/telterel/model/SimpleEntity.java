package com.telterel.model;

import com.telterel.scene.NodeAttribute;
import com.telterel.texture.Texture;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A mesh kept in plain buffers, as 2D drawing hands it to the renderer: positions (x, y, z),
 * texture coordinates (u, v), optional colours (r, g, b, a) and normals, and 16-bit indices.
 * Defaults: triangles, indexed, textured, no vertex colours.
 */
public class SimpleEntity extends NodeAttribute {
	public FloatBuffer verticesBuffer;
	public FloatBuffer textureBuffer;
	public FloatBuffer colorBuffer;
	public FloatBuffer normalBuffer;
	public ShortBuffer indicesBuffer;

	private Texture texture;
	private boolean useTexture = true;
	private boolean useVertexColor = false;
	private boolean useIndices = true;
	private int renderType = GL10.GL_TRIANGLES;
	/**
	 * setIndicesBuffer sets this. It stays 0, drawing nothing, until an index buffer or an
	 * explicit count is given.
	 */
	private int renderVerticesCount = 0;

	/**
	 * 1: drawn from client-side arrays; 2: drawn from vertex buffer objects (loadVBO).
	 */
	private int entityType = 1;
	/**
	 * 0 until loadVBO. 0 is GL's "no buffer".
	 */
	private int vboVerticesHandle = 0;
	private int vboElementHandle = 0;
	private int vboTextureOffset = 0;
	private int vboColorOffset = 0;

	public FloatBuffer getVerticesBuffer() {
		return verticesBuffer;
	}

	public void setVerticesBuffer(FloatBuffer buffer) {
		verticesBuffer = buffer;
	}

	public FloatBuffer getTextureBuffer() {
		return textureBuffer;
	}

	public void setTextureBuffer(FloatBuffer buffer) {
		textureBuffer = buffer;
	}

	public FloatBuffer getColorBuffer() {
		return colorBuffer;
	}

	public void setColorBuffer(FloatBuffer buffer) {
		colorBuffer = buffer;
	}

	public ShortBuffer getIndicesBuffer() {
		return indicesBuffer;
	}

	/**
	 * Also sets the draw count to every index of the buffer; set it after this to draw fewer.
	 */
	public void setIndicesBuffer(ShortBuffer buffer) {
		indicesBuffer = buffer;
		// Uses capacity, not limit or remaining, so the whole buffer is counted whatever its
		// position.
		renderVerticesCount = buffer.capacity();
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public boolean isUseTexture() {
		return useTexture;
	}

	public void setUseTexture(boolean useTexture) {
		this.useTexture = useTexture;
	}

	public boolean isUseVertexColor() {
		return useVertexColor;
	}

	public void setUseVertexColor(boolean useVertexColor) {
		this.useVertexColor = useVertexColor;
	}

	public boolean isUseIndices() {
		return useIndices;
	}

	public void setUseIndices(boolean useIndices) {
		this.useIndices = useIndices;
	}

	public boolean isUseNormal() {
		// Normals are used whenever a normal buffer is set; there is no separate flag.
		return normalBuffer != null;
	}

	/**
	 * A GL primitive, e.g. GL_TRIANGLES (4), GL_TRIANGLE_STRIP (5), GL_LINES (1).
	 */
	public int getRenderType() {
		return renderType;
	}

	public void setRenderType(int renderType) {
		this.renderType = renderType;
	}

	/**
	 * Indices drawn, or vertices drawn when not indexed; 0 draws nothing.
	 */
	public int getRenderVerticesCount() {
		return renderVerticesCount;
	}

	public void setRenderVerticesCount(int count) {
		renderVerticesCount = count;
	}

	/**
	 * Rewinds every buffer to position 0.
	 */
	public void postionZero() {
		rewind(verticesBuffer);
		rewind(textureBuffer);
		rewind(colorBuffer);
		rewind(normalBuffer);
		rewind(indicesBuffer);
	}

	private static void rewind(Buffer buffer) {
		if (buffer != null) {
			// Only the position moves; the limit is unchanged.
			buffer.position(0);
		}
	}

	public int getEntityType() {
		return entityType;
	}

	public int getVBOVerticesHandle() {
		return vboVerticesHandle;
	}

	public int getVBOElementHandle() {
		return vboElementHandle;
	}

	/**
	 * Byte offset of the texture coordinates in the vertex buffer object.
	 */
	public int getVBOTextureOffset() {
		return vboTextureOffset;
	}

	/**
	 * Byte offset of the colours in the vertex buffer object.
	 */
	public int getVBOColorOffset() {
		return vboColorOffset;
	}

	/**
	 * Copies positions, then texture coordinates, then colours into one array buffer and the
	 * indices into an element buffer.
	 */
	public void loadVBO(GL11 gl) {
		int[] ids = new int[2];
		gl.glGenBuffers(2, ids, 0);
		vboVerticesHandle = ids[0];
		vboElementHandle = ids[1];

		// 4 bytes per float, 2 per short, counted over the full capacity.
		int vertexBytes = bytes(verticesBuffer, 4);
		int textureBytes = bytes(textureBuffer, 4);
		// Layout is [positions | uvs | colours], not interleaved. For example, 4 vertices with uv
		// and colour: positions 48 bytes, uvs 32, colours 64. The texture offset is then 48, the
		// colour offset 80, and the total 144.
		vboTextureOffset = vertexBytes;
		vboColorOffset = vertexBytes + textureBytes;
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboVerticesHandle);
		// Storage is allocated with no data, then each section is written with glBufferSubData.
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, vboColorOffset + bytes(colorBuffer, 4), null, GL11.GL_STATIC_DRAW);
		// glBufferSubData reads from each buffer's current position, so every buffer is rewound
		// first.
		postionZero();
		if (verticesBuffer != null) {
			gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, vertexBytes, verticesBuffer);
		}
		if (textureBuffer != null) {
			gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, vboTextureOffset, textureBytes, textureBuffer);
		}
		if (colorBuffer != null) {
			gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, vboColorOffset, bytes(colorBuffer, 4), colorBuffer);
		}
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, vboElementHandle);
		gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, bytes(indicesBuffer, 2), indicesBuffer, GL11.GL_STATIC_DRAW);
		// Unbound so later draws from client-side arrays are not taken as offsets into these
		// buffers.
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	private static int bytes(Buffer buffer, int size) {
		// A missing buffer takes no bytes, so the later sections' offsets close up.
		return buffer == null ? 0 : buffer.capacity() * size;
	}
}
