/*
 * Drives the fixed-function OpenGL ES 1.x pipeline through a GL10 handle that setGL supplies, and
 * every other method needs that handle in place. The world and view setters keep the GL modelview
 * matrix equal to view times world, whichever of the two was set last, and they leave the matrix
 * mode on MODELVIEW. State changes go through a RenderContext that caches what was last sent to
 * GL. applyRenderState therefore only calls GL for values that differ, while resetToRenderState
 * sends every value and overwrites the cache. renderMesh and renderSimpleMesh bind client-side
 * vertex arrays and draw with 16-bit indices.
 */
package com.telterel.render;

import com.telterel.core.Mesh;
import com.telterel.core.system.RenderCaps;
import com.telterel.material.RenderState;
import com.telterel.math.Color4f;
import com.telterel.math.Matrix4f;
import com.telterel.model.SimpleEntity;
import com.telterel.texture.Texture;
import com.telterel.vos.RenderType;

import javax.microedition.khronos.opengles.GL10;

public class GLES1Renderer implements IRenderer {

	/**
	 * Null until setGL is called; every other method dereferences it.
	 */
	private GL10 gl;

	/**
	 * Cache of the GL state this renderer last set: matrix mode, depth, alpha, color mask, polygon
	 * offset, cull and blend settings, and per-unit texture-matrix flags. It is only accurate
	 * while no other code changes that GL state behind it.
	 */
	protected RenderContext context = new RenderContext();

	//current world, view, model view and projection matrix
	private Matrix4f mWorldMatrix = new Matrix4f();
	/**
	 * Filled through set() by setViewMatrix, whereas mWorldMatrix is replaced by reference in
	 * setWorldMatrix; setWorldMatrix loads this matrix before multiplying in the world matrix.
	 */
	private Matrix4f mViewMatrix = new Matrix4f();
	private Matrix4f mModelViewMatrix = new Matrix4f();
	private Matrix4f mProjectionMatrix = new Matrix4f();

	/**
	 * Index of the unit last made active by activiteTextureUnit; it starts at 0, matching GL's
	 * default active unit GL_TEXTURE0.
	 */
	private int mActiveTextureUnit;

	 /**
	 * gl setter
	 * @param gl2
	 */
	public void setGL(GL10 gl2)
	{
		gl = gl2;
	}


	@Override
	public void clearBuffers(boolean color, boolean depth, boolean stencil)
	{
		// Bit mask passed to glClear; for example, color and depth true gives GL_COLOR_BUFFER_BIT
		// | GL_DEPTH_BUFFER_BIT, with the stencil bit left out.
		int flags = 0;

		if(color)
		{
			flags = GL10.GL_COLOR_BUFFER_BIT;
		}

		if(depth)
		{
			flags |= GL10.GL_DEPTH_BUFFER_BIT;
		}

		if(stencil)
		{
			flags |= GL10.GL_STENCIL_BUFFER_BIT;
		}

		// With all three flags false the mask stays 0 and no glClear call is made.
		if(flags != 0)
		{
			gl.glClear(flags);
		}

	}

	@Override
	public void setViewPort(int x, int y, int width, int height)
	{
		gl.glViewport(x, y, width, height);
	}

	/**
	 * Post-multiplies the current modelview matrix in place, so the result depends on what
	 * setViewMatrix or setWorldMatrix loaded before it; mWorldMatrix is not updated, so a later
	 * setViewMatrix rebuilds the modelview without this product.
	 */
	public void multiplyWorldMatrix(Matrix4f pMatrix)
	{
		// glMatrixMode is skipped when the cached mode is already MODELVIEW, saving a GL call per
		// matrix update.
		if(context.matrixMode != GL10.GL_MODELVIEW)
		{
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			context.matrixMode = GL10.GL_MODELVIEW;
		}

		gl.glMultMatrixf(pMatrix.m,0);
	}

	@Override
	public void setWorldMatrix(Matrix4f pMatrix)
	{
		// Kept by reference so that setViewMatrix can rebuild view times world later.
		mWorldMatrix = pMatrix;

		if(context.matrixMode != GL10.GL_MODELVIEW)
		{
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			context.matrixMode = GL10.GL_MODELVIEW;
		}

		// Loading the view first and then multiplying by the world gives modelview = view * world;
		// for example, a view translated by (0,0,-5) and a world translated by (1,0,0) place the
		// object's origin at (1,0,-5) in eye space.
		gl.glLoadMatrixf(mViewMatrix.m, 0);

		gl.glMultMatrixf(pMatrix.m,0);
	}



	@Override
	public void setViewMatrix(Matrix4f pMatrix)
	{
		mViewMatrix.set(pMatrix);

		if(context.matrixMode != GL10.GL_MODELVIEW)
		{
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			context.matrixMode = GL10.GL_MODELVIEW;
		}

		// Same product as setWorldMatrix, built from the new view and the stored world, so the two
		// setters can be called in either order.
		gl.glLoadMatrixf(pMatrix.m, 0);

		gl.glMultMatrixf(mWorldMatrix.m, 0);
	}

	@Override
	public void setProjectionMatrix(Matrix4f pMatrix)
	{
		mProjectionMatrix = pMatrix;

		// The projection stack is selected explicitly, and the mode is set back to MODELVIEW
		// afterwards with the cache updated to match.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(pMatrix.m, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		context.matrixMode = GL10.GL_MODELVIEW;
	}

	/**
	 * enable texture or unbind texture
	 * @param index
	 * @param use
	 * @param pTexture
	 */
	@Override
	public void setTexture(int index, boolean use, Texture pTexture)
	{

		// Returns false when the index is not below RenderCaps.maxTextureUnits(), and in that case
		// nothing is enabled, disabled or bound.
		boolean valid = activiteTextureUnit(index); // GL_TEXTURE1 .. so on
		if(valid)
		{
			if(use)
			{
				// pTexture is only dereferenced on this branch, so it may be null when use is
				// false.
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, pTexture.getTextureFile().getGlBindId());
			}else
			{
				gl.glDisable(GL10.GL_TEXTURE_2D);
				// Binding 0 restores the default texture object for the active unit.
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			}

		}


	}

	/**
	 * Makes the unit active both for texture calls and for client-side texture-coordinate arrays.
	 * An index equal to the cached one returns true without checking the capability limit. For
	 * example, with a limit of 2 units, index 1 switches to GL_TEXTURE1, while index 2 returns
	 * false and leaves the active unit unchanged.
	 */
	private boolean activiteTextureUnit(int index)
	{
		boolean valid = true;
		if(mActiveTextureUnit != index)
		{
			if(index < RenderCaps.maxTextureUnits())
			{
				gl.glActiveTexture(GL10.GL_TEXTURE0+index);
				gl.glClientActiveTexture(GL10.GL_TEXTURE0+index);
				mActiveTextureUnit = index;
			}else
			{
				valid = false;
			}
		}
		return valid;
	}


	@Override
	public void setTextureMatrix(int unit, Matrix4f pMatrix)
	{
		// Texture matrix calls act on the active texture unit, so the requested unit is made active
		// first.
		activiteTextureUnit(unit);
		// Switches back to MODELVIEW afterwards, the mode the other matrix setters expect to find.
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadMatrixf(pMatrix.m, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);

		// Recorded so restoreTextureMatrix knows this unit's matrix may not be identity;
		// context.textureUnits must already hold an entry at this index.
		context.textureUnits.get(unit).textureMatrixEnabled = true;
	}

	/**
	 * Resets the texture matrix of the unit to identity
	 * if a texture matrix was set on it.
	 */
	public void restoreTextureMatrix(int unit)
	{
		if(context.textureUnits.get(unit).textureMatrixEnabled)
		{
			setTextureMatrix(unit, Matrix4f.IDENTITY);

			// Must come after the setTextureMatrix call, which has just set this flag back to
			// true.
			context.textureUnits.get(unit).textureMatrixEnabled = false;
		}
	}




	@Override
	public void setBackgroundColor(Color4f pColor)
	{
		gl.glClearColor(pColor.r, pColor.g, pColor.b, pColor.a);
	}

	//max depth of buffer is 1.0f , min is 0.0f
	public void setClearDepth(float depth)
	{
		// This is the value clearBuffers writes when depth is true. 1.0 is the far end of the
		// range, so under the LEQUAL test any fragment passes against a freshly cleared buffer.
		gl.glClearDepthf(depth);
	}



	@Override
	public void renderMesh(Mesh pMesh)
	{
		// Each client array is either enabled with this mesh's data or disabled, so an array left
		// on by a previous mesh never feeds a stale buffer into this draw.
		if(pMesh.hasNormals())
		{
			gl.glNormalPointer(GL10.GL_FLOAT, 0, pMesh.getVertices().normals().buffer());
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY); // for lighting
		}else
		{
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		}

		if(pMesh.hasVertexColors())
		{
			// vertex size 4 for rgba
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, pMesh.getVertices().colors().buffer());
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		}else
		{
			// Without per-vertex colors GL uses the current color for every vertex, so the current
			// color is set to the mesh default before drawing.
			setCurrentColor(pMesh.defaultColor());
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}

		//Point Drawing property configuration
		if(pMesh.renderType() == RenderType.POINTS)
		{
			//IRenderer State tweaking
			if(pMesh.pointSmoothing())
			{
				gl.glEnable(GL10.GL_POINT_SMOOTH);
				gl.glHint(GL10.GL_POINT_SMOOTH_HINT,  // Type of hint
						GL10.GL_NICEST);  // How best sampling ?
			}else
			{
				gl.glDisable(GL10.GL_POINT_SMOOTH);
			}

			// Point size is GL state that persists after this draw, so each point mesh sets its
			// own value.
			gl.glPointSize(pMesh.pointSize());
		}

		//Line Drawing property configuration
		if(pMesh.renderType() == RenderType.LINES ||
				pMesh.renderType() == RenderType.LINE_STRIP ||
				pMesh.renderType() == RenderType.LINE_LOOP)
		{
			if(pMesh.lineSmoothing())
			{
				gl.glEnable(GL10.GL_LINE_SMOOTH);
				gl.glHint(GL10.GL_LINE_SMOOTH_HINT,  // Type of hint
						GL10.GL_NICEST);  // How best sampling ?
			}else
			{
				gl.glDisable(GL10.GL_LINE_SMOOTH);
			}

			// Line width likewise persists in GL, so each line mesh sets its own width.
			gl.glLineWidth(pMesh.lineWidth());
		}


		if(pMesh.hasUvs())
		{
			// UVs are read as 2 floats (u, v) per vertex; without UVs texturing is disabled, so a
			// texture bound for a previous mesh is not sampled.
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); // open texture mapping
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, pMesh.getVertices().uvs().buffer());
		}
		else
		{
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}

		// vertex size 3 for x, y, z
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, pMesh.getVertices().points().buffer());

		// The primitive mode comes from RenderType.glValue(). Indices are read as unsigned 16-bit
		// values, so a mesh can address at most 65536 vertices, and the count comes from the faces
		// object.
		gl.glDrawElements(pMesh.renderType().glValue(), pMesh.getFaces().getDrawCount(), GL10.GL_UNSIGNED_SHORT, pMesh.getFaces().buffer());
	}


	@Override
	public void renderSimpleMesh(SimpleEntity pEntity) {

		// Only GL_LINES entities get smoothing and a fixed width of 4; both settings stay in GL
		// for later draws.
		if (pEntity.getRenderType() == GL10.GL_LINES) {
			gl.glEnable(GL10.GL_LINE_SMOOTH);
			gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
			gl.glLineWidth(4f);
		}

		if (pEntity.isUseNormal()) {
			gl.glNormalPointer(GL10.GL_FLOAT, 0, pEntity.normalBuffer);
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY); // for lighting
		}else
		{
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		}

		if (pEntity.isUseVertexColor()) {
			// vertex size 4 for rgba
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, pEntity.colorBuffer);

			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		}else
		{
			// Opaque white replaces any color left current by an earlier mesh's default color.
			setCurrentColor(Color4f.White);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}

		//set texture
		if (pEntity.isUseTexture()) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); // open texture mapping

			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, pEntity.textureBuffer);

			// getTexture() must be non-null whenever isUseTexture() is true.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, pEntity.getTexture().getTextureFile().getGlBindId());
		}else
		{
			gl.glBindTexture(GL10.GL_TEXTURE_2D, -1);
		}

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, pEntity.verticesBuffer);

		// Here the primitive mode comes straight from the entity as a GL constant, whereas
		// renderMesh maps a RenderType.
		gl.glDrawElements(pEntity.getRenderType(), pEntity.getRenderVerticesCount(),
				GL10.GL_UNSIGNED_SHORT, pEntity.indicesBuffer);

		if (!pEntity.isUseVertexColor()) {
			// Leaves the current color opaque white for whatever is drawn next.
			gl.glColor4f(1, 1, 1, 1);
		}
	}



	private void setCurrentColor(Color4f pColor)
	{
		gl.glColor4f(pColor.r, pColor.g, pColor.b, pColor.a);
	}


	@Override
	public void applyRenderState(RenderState pPass) {

		// Wireframe is only recorded in the context; no GL call is made for it here.
		if(pPass.isWireframe() && !context.wireframe)
		{
			context.wireframe = true;

		}else if(!pPass.isWireframe() && context.wireframe)
		{
			context.wireframe = false;
		}


		//** depth test **//
		// Default is disabled
		// ** Depth Function **//

		// GL_NEVER: Never passes.
		// GL_LESS: Passes if the incoming depth value is less than the stored depth value
		// GL_EQUAL: Passes if the incoming depth value is equal to the stored depth value
		// GL_LEQUAL: Passes if the incoming depth value is less than or equal to the stored depth value.
		//GL_GREATER: Passes if the incoming depth value is greater than the stored depth value.
		// GL_NOTEQUAL: Passes if the incoming depth value is not equal to the stored depth value.
		// GL_GEQUAL: Passes if the incoming depth value is greater than or equal to the stored depth value.
		// GL_ALWAYS: Always passes.

		if(pPass.isDepthTest() && !context.depthTestEnabled)
		{
			// Enabling also sets the LEQUAL comparison, so a fragment whose depth equals the
			// stored value still passes. Like every block below, this one calls GL only when the
			// requested value differs from the cached one: two consecutive passes with depth test
			// on issue glEnable once.
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			context.depthTestEnabled = true;

		}else if(!pPass.isDepthTest() && context.depthTestEnabled){
			gl.glDisable(GL10.GL_DEPTH_TEST);
			context.depthTestEnabled = false;
		}

		// ** Depth Mask **//
		if(pPass.isDepthWrite() && !context.depthWriteEnabled)
		{
			// Depth writes are independent of the test: with the test on and writes off, fragments
			// are tested but leave the depth buffer unchanged.
			gl.glDepthMask(true);
			context.depthWriteEnabled = true;
		}else if(!pPass.isDepthWrite() && context.depthWriteEnabled)
		{
			gl.glDepthMask(false);
			context.depthWriteEnabled = false;
		}

		// ** Alpha Test **//
		//  Enable/Disable to control the fragment to be rasterized or not
		//GL_NEVER, GL_ALWAYS, GL_LESS, GL_LEQUAL, GL_EQUAL, GL_GEQUAL, GL_GREATER, and GL_NOTEQUAL
		if(pPass.isAlphaTest() && !context.alphaTestEnabled)
		{
			gl.glEnable(GL10.GL_ALPHA_TEST);
			// Fragments pass only when their alpha is strictly greater than the fall-off; for
			// example, with 0.5, alpha 0.5 is discarded and 0.51 is kept.
			gl.glAlphaFunc(GL10.GL_GREATER, pPass.getAlphaFallOff());
			context.alphaTestEnabled = true;

		}else if (!pPass.isAlphaTest() && context.alphaTestEnabled)
		{
			gl.glDisable(GL10.GL_ALPHA_TEST);
			context.alphaTestEnabled = false;
		}else if (pPass.isAlphaTest())
		{
			// Alpha test stays on; each pass sets its own reference value.
			gl.glAlphaFunc(GL10.GL_GREATER, pPass.getAlphaFallOff());
		}

		//** Color write **//
		if(pPass.isColorWrite() && !context.colorWriteEnabled)
		{
			// All four channels are switched together.
			gl.glColorMask(true, true, true, true);
			context.colorWriteEnabled = true;
		}else if(!pPass.isColorWrite() && context.colorWriteEnabled)
		{
			gl.glColorMask(false, false, false, false);
			context.colorWriteEnabled = false;
		}

        /* Point sprites are not supported on GLES1 */

		if(pPass.isPolyOffset())
		{
			if(!context.polyOffsetEnabled)
			{
				gl.glEnable(GL10.GL_POLYGON_OFFSET_FILL);
				gl.glPolygonOffset(pPass.getPolyOffsetFactor(), pPass.getPolyOffsetUnits());
				context.polyOffsetEnabled = true;
				context.polyOffsetFactor = pPass.getPolyOffsetFactor();
				context.polyOffsetUnits = pPass.getPolyOffsetUnits();

			}else
			{
				// Both values are compared, so a pass with a different offset still updates GL
				// even though the enable state is unchanged.
				if(pPass.getPolyOffsetFactor() != context.polyOffsetFactor ||
						pPass.getPolyOffsetUnits() != context.polyOffsetUnits)
				{
					gl.glPolygonOffset(pPass.getPolyOffsetFactor(), pPass.getPolyOffsetUnits());
					context.polyOffsetFactor = pPass.getPolyOffsetFactor();
					context.polyOffsetUnits = pPass.getPolyOffsetUnits();
				}
			}

		}else
		{
			if(context.polyOffsetEnabled)
			{
				gl.glDisable(GL10.GL_POLYGON_OFFSET_FILL);
				context.polyOffsetEnabled = false;
				// The cached values are zeroed on disable; the next enable sends its own factor
				// and units regardless.
				context.polyOffsetFactor = 0.0f;
				context.polyOffsetUnits = 0.0f;
			}
		}

		// The cache holds the whole enum, so a change between two non-Off modes re-enables
		// GL_CULL_FACE before setting the new face.
		if(pPass.getFaceCullMode() != context.cullMode)
		{
			if(pPass.getFaceCullMode() == RenderState.FaceCullMode.Off)
			{
				gl.glDisable(GL10.GL_CULL_FACE);
			}else
			{
				gl.glEnable(GL10.GL_CULL_FACE);
			}

			switch(pPass.getFaceCullMode())
			{
				// Off needs no glCullFace; culling has just been disabled, and the face set
				// earlier stays in GL.
				case Off:
					break;

				case Front:
					gl.glCullFace(GL10.GL_FRONT);
					break;

				case Back:
					gl.glCullFace(GL10.GL_BACK);
					break;

				case FrontAndBack:
					gl.glCullFace(GL10.GL_FRONT_AND_BACK);
					break;

				default:
					throw new UnsupportedOperationException("Unrecognized face cull mode: " + pPass.getFaceCullMode());
			}
			context.cullMode = pPass.getFaceCullMode();
		}


		// Blending is also compared as a whole mode; switching to Off only disables GL_BLEND and
		// leaves the last blend function in GL.
		if(pPass.getBlendMode() != context.blendMode)
		{
			if(pPass.getBlendMode() == RenderState.BlendMode.Off)
			{
				gl.glDisable(GL10.GL_BLEND);

			}else
			{
				gl.glEnable(GL10.GL_BLEND);

				switch(pPass.getBlendMode())
				{
					case Off:
						break;

					case Additive:
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
						break;

					case Modulate:
						// Result = src * dst; for example, dst 0.8 and src 0.5 give 0.4.
						gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);
						break;

					case ModulateX2:
						// Result = dst*src + src*dst = 2*src*dst, so a source of 0.5 leaves the
						// destination unchanged; for example, dst 0.8 with src 0.5 gives 0.8.
						gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
						break;

					case Alpha:
						// For example, a source alpha of 0.25 keeps 75% of the destination color.
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
						break;

					case Color:
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
						break;

					case AlphaAdditive:
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
						break;

					case PremultAlpha:
						// For colors already multiplied by their alpha, so the source is added
						// unscaled.
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
						break;

					default:
						throw new UnsupportedOperationException("Unrecognized blend mode: " + pPass.getBlendMode());
				}
			}
			context.blendMode = pPass.getBlendMode();
		}

		if(pPass.isStencilTest())
		{
			// This check runs after all other state has been applied, so the exception leaves
			// those changes in both GL and the cache.
			throw new UnsupportedOperationException("OpenGL 1.1 doesn't support two sided stencil operations.");
		}
	}


	/**
	 * Sends every setting unconditionally and overwrites the cache. This brings the cache back in
	 * line with GL after the GL handle changes or after state was altered outside this class.
	 */
	public void resetToRenderState(RenderState default_state)
	{
		if(default_state.isDepthTest())
		{
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			context.depthTestEnabled = true;

		}else if(!default_state.isDepthTest()){
			gl.glDisable(GL10.GL_DEPTH_TEST);
			context.depthTestEnabled = false;
		}

		// ** Depth Mask **//
		if(default_state.isDepthWrite())
		{
			gl.glDepthMask(true);
			context.depthWriteEnabled = true;
		}else if(!default_state.isDepthWrite())
		{
			gl.glDepthMask(false);
			context.depthWriteEnabled = false;
		}

		// ** Alpha Test **//
		//  Enable/Disable to control the fragment to be rasterized or not
		//GL_NEVER, GL_ALWAYS, GL_LESS, GL_LEQUAL, GL_EQUAL, GL_GEQUAL, GL_GREATER, and GL_NOTEQUAL
		if(default_state.isAlphaTest())
		{
			gl.glEnable(GL10.GL_ALPHA_TEST);
			gl.glAlphaFunc(GL10.GL_GREATER, default_state.getAlphaFallOff());
			context.alphaTestEnabled = true;

		}else if (!default_state.isAlphaTest())
		{
			gl.glDisable(GL10.GL_ALPHA_TEST);
			context.alphaTestEnabled = false;
		}

		//** Color write **//
		if(default_state.isColorWrite())
		{
			gl.glColorMask(true, true, true, true);
			context.colorWriteEnabled = true;
		}else if(!default_state.isColorWrite())
		{
			gl.glColorMask(false, false, false, false);
			context.colorWriteEnabled = false;
		}

		//reset polygon offset
		if(default_state.isPolyOffset())
		{
			gl.glEnable(GL10.GL_POLYGON_OFFSET_FILL);
			gl.glPolygonOffset(default_state.getPolyOffsetFactor(), default_state.getPolyOffsetUnits());
			context.polyOffsetEnabled = true;
			context.polyOffsetFactor = default_state.getPolyOffsetFactor();
			context.polyOffsetUnits = default_state.getPolyOffsetUnits();
		}else
		{
			gl.glDisable(GL10.GL_POLYGON_OFFSET_FILL);
			context.polyOffsetEnabled = false;
			context.polyOffsetFactor = 0.0f;
			context.polyOffsetUnits = 0.0f;
		}

		//reset cull mode
		if(default_state.getFaceCullMode() == RenderState.FaceCullMode.Off)
		{
			// Unlike applyRenderState, culling and blending are enabled or disabled here without
			// comparing against the cached mode.
			gl.glDisable(GL10.GL_CULL_FACE);
		}else
		{
			gl.glEnable(GL10.GL_CULL_FACE);
		}

		switch(default_state.getFaceCullMode())
		{
			case Off:
				break;

			case Front:
				gl.glCullFace(GL10.GL_FRONT);
				break;

			case Back:
				gl.glCullFace(GL10.GL_BACK);
				break;

			case FrontAndBack:
				gl.glCullFace(GL10.GL_FRONT_AND_BACK);
				break;

			default:
				throw new UnsupportedOperationException("Unrecognized face cull mode: " + default_state.getFaceCullMode());
		}
		context.cullMode = default_state.getFaceCullMode();

		//reset blend mode
		if(default_state.getBlendMode() == RenderState.BlendMode.Off)
		{
			gl.glDisable(GL10.GL_BLEND);

		}else
		{
			gl.glEnable(GL10.GL_BLEND);

			switch(default_state.getBlendMode())
			{
				case Off:
					break;

				case Additive:
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
					break;

				case Modulate:
					gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);
					break;

				case ModulateX2:
					gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
					break;

				case Alpha:
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					break;

				case Color:
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
					break;

				case AlphaAdditive:
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
					break;

				case PremultAlpha:
					gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					break;

				default:
					throw new UnsupportedOperationException("Unrecognized blend mode: " + default_state.getBlendMode());
			}
		}
		// Recorded even for Off, so the next applyRenderState compares against the state actually
		// in GL.
		context.blendMode = default_state.getBlendMode();
	}

}
