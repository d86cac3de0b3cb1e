/*
 * A single shared renderer holds a GL10 handle and a RenderContext that caches GL state: which
 * client arrays are on, the bound texture id, the bound VBO handles, the current color, and the
 * color and scissor stacks. Each enable, bind or color call reaches GL only when the cached value
 * differs. setDefaultParameter has to run first, because it stores the GL handle that every other
 * method dereferences. drawEntity binds an entity's buffers only when it differs from the cached
 * current entity, then draws it. Entity type 2 goes through VBOs on GL11, and any other type goes
 * through client-side vertex arrays on GL10.
 */
package com.telterel.scene.flat;

import com.telterel.Racing;
import com.telterel.math.Color4f;
import com.telterel.math.Rectangle;
import com.telterel.math.Vector2f;
import com.telterel.model.SimpleEntity;
import com.telterel.texture.Texture;
import com.telterel.texture.TextureFile;
import com.telterel.texture.TextureUtil;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

@SuppressWarnings("unused")
public class SimpleRenderer
{
	/**
	 * Created eagerly, and the constructor is private, so getInstance always returns this one
	 * object.
	 */
	private static SimpleRenderer instance = new SimpleRenderer();
	private SimpleRenderer()
	{
	}
	
	public static SimpleRenderer getInstance()
	{
		return instance;
	}
	
	/**
	 * Stays null until setDefaultParameter calls setGL, so any GL call made before that throws
	 * NullPointerException.
	 */
	private GL10 _gl;
	
	/**
	 * Public cache of GL state. Code that changes GL directly must update it too, or the guards
	 * below will skip calls that are actually needed.
	 */
	public RenderContext _context = new RenderContext();
	
	private boolean debug = false;
	
	/**
	 * Counted only while debug is true; clear zeroes them each frame.
	 */
	protected int vertexCount = 0;
	protected int drawCallCount = 0;
	
	private void setGL(GL10 gl)
	{
		_gl = gl;
	}

	public void enableTextureArray()
	{
		if (!_context.textureCoordArrayEnabled)
		{
			_gl.glEnable(GL10.GL_TEXTURE_2D);
			_gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			// MODULATE multiplies each texel by the current color, which is how setColor tints
			// textured quads.
			_gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
			_context.textureCoordArrayEnabled = true;
		}
	}

	public void disableTextureArray()
	{
		if (_context.textureCoordArrayEnabled)
		{
			_gl.glDisable(GL10.GL_TEXTURE_2D);
			_gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			_context.textureCoordArrayEnabled = false;
		}
	}

	public void enableColorArray()
	{
		if (!_context.colorArrayEnabled)
		{
			_gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			_context.colorArrayEnabled = true;
		}
	}

	public void disableColorArray()
	{
		if (_context.colorArrayEnabled)
		{
			_gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			_context.colorArrayEnabled = false;
		}
	}

	/**
	 * Set color for all vertices later render.
	 * @param color
	 */
	public void setColor(Color4f color)
	{
		_context.currColor = color;
		_gl.glColor4f(color.r, color.g, color.b, color.a);

		// An alpha below 1, for example 0.5, selects SRC_ALPHA blending. Full alpha uses GL_ONE,
		// the premultiplied-alpha form that setDefaultParameter also sets.
		if (color.a < 1)
			_gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		else
			_gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Allows to push color onto color stack
	 * later render will use color on top of stack to blend with texture or vertex color
	 */

	public void pushColor(Color4f color)
	{
		_context.colorStack.push(color);
		// A White entry is still pushed, so pops stay balanced, but it leaves the current GL color
		// unchanged.
		if (!color.equals(Color4f.White))
			setColor(color);
	}

	public void popColor()
	{
		// Popping White re-applies nothing, mirroring pushColor. Any other popped color causes the
		// new top of the stack to be re-applied.
		Color4f color = _context.colorStack.pop();
		if (!color.equals(Color4f.White))
			setColor(_context.colorStack.peek());
	}
	
	public void pushScissor(com.telterel.math.Rectangle rect)
	{
		// The newest rectangle replaces the previous one and is not intersected with it. The float
		// fields are truncated to ints when passed to glScissor.
		_context.scissorStack.push(rect);
		if (!_context.scissorTestEnabled)
		{
			_gl.glEnable(GL10.GL_SCISSOR_TEST);
			_context.scissorTestEnabled = true;
		}
		com.telterel.math.Rectangle currRect = _context.scissorStack.peek();
		_gl.glScissor((int) currRect.x , (int) currRect.y, (int) currRect.width, (int) currRect.height);
	}
	
	public void popScissor()
	{
		_context.scissorStack.pop();
		// When the last rectangle is popped, scissor testing turns off; otherwise the rectangle
		// underneath is re-applied.
		if (_context.scissorStack.size() == 0)
		{
			_gl.glDisable(GL10.GL_SCISSOR_TEST);
			_context.scissorTestEnabled = false;
		}
		else
		{
			com.telterel.math.Rectangle currRect = _context.scissorStack.peek();
			_gl.glScissor((int) currRect.x , (int) currRect.y, (int) currRect.width, (int) currRect.height);
		}
	}

	public void bindTexture(Texture texture)
	{
		// A null texture leaves the currently bound texture in place.
		if (texture != null)
		{
			bindTextureId(texture.getTextureFile());
		}
	}

	public void bindTextureId(TextureFile textureFile)
	{
		final int id = textureFile.getGlBindId();

		// Skips rebinding the same id; reset sets the cached id to -1 so the next bind always
		// reaches GL.
		if (_context.textureId != id)
		{
			_gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
			_context.textureId = id;
		}

		// The dirty flag is cleared after the parameters are applied, so they are set once until
		// the texture file marks them dirty again.
		if (textureFile.isParametersDirty())
		{
			TextureUtil.setTexParameters(textureFile);
			textureFile.setParametersDirty(false);
		}

	}
	
	/**
	 * Binds a VBO
	 * 
	 * @param handle The handle of the VBO
	 */
	public void bindVBOArrayBuffer(int handle) 
	{
		// Casts to GL11, because buffer objects are not part of GL10; handle 0 unbinds the array
		// buffer.
		if (_context.vboArrayBufferHandle != handle)
		{
			((GL11) _gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, handle);
			_context.vboArrayBufferHandle = handle;
		}
	}
	
	public void bindVBOElementArrayBuffer(int handle) 
	{
		if (_context.vboElementBufferHandle != handle)
		{
			((GL11) _gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, handle);
			_context.vboElementBufferHandle = handle;
		}
	}
	
	SimpleEntity debugEntity = new SimpleEntity();
	Color4f debugColor = new Color4f();
	/**
	 * Largest 24-bit RGB value, so the depth ratio below maps onto a hex color.
	 */
	int maxColor = Integer.valueOf("FFFFFF",16);
	/**
	 * Builds a debug quad the size of the node at the local origin, colored by the node's depth,
	 * and draws it through drawEntity.
	 */
	public void drawNode(FlatNode node)
	{
		Vector2f lb = Vector2f.getTemp();
		Vector2f wh = Vector2f.getTemp();
		lb.set(0,0);
		wh.set(node.getWidth(), node.getHeight());

		// Depth is scaled against 18; for example depth 9 gives 0x7fffff. Values above 18 exceed six
		// hex digits.
		String hex = String.format("%06x",(int) ( (node.getDepth() / 18f) * maxColor) );
		debugColor.setFromHexString(hex);
		// Fills the shared debugEntity in place, so drawNode is not reentrant.
		QuadFiller.getInstance().getDebugEntity(lb, wh, debugColor, debugEntity);
		
		// The temporary vectors are released only after getDebugEntity has finished reading them.
		Vector2f.releaseTemp(lb);
		Vector2f.releaseTemp(wh);
		
		// Sets the GL line width to 2, which applies to any line primitives drawn afterwards.
		_gl.glLineWidth(2);
		
		drawEntity(debugEntity);
	}

	public void drawEntity(SimpleEntity entity)
	{
		// jika tidak ada drawable entity, skip
		if (entity.getRenderVerticesCount() == 0)
			return;

		// entity type 2 is rendered through VBO (GL11)
		if (_context.currEntity != entity)
		{
			// Buffers and pointers are rebound only when this entity differs from the cached
			// current entity; the draw call itself always runs.
			if (entity.getEntityType() == 2)
			{
				bindGL11Entity(entity);
			}
			else
			{
				bindGL10Entity(entity);
			}
		}

		if (entity.getEntityType() == 2)
		{
			renderGL11Entity(entity);
		}
		else
		{
			renderGL10Entity(entity);
		}
		// Counts the entity's vertices and one draw call for the frame's debug totals.
		if (debug)
		{
			vertexCount += entity.getRenderVerticesCount();
			drawCallCount++;			
		}
	}

	/**
	 * Bind entity dengan Vertex Array (GL10)
	 * 
	 * @param entity
	 */
	private void bindGL10Entity(SimpleEntity entity)
	{
		// Both VBO bindings are cleared first, because while a buffer is bound GL reads the
		// pointer arguments below as offsets into it, not as client memory.
		bindVBOElementArrayBuffer(0);
		bindVBOArrayBuffer(0);

		if (entity.isUseTexture())
		{
			enableTextureArray();

			bindTexture(entity.getTexture());
			_gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, entity.getTextureBuffer());
		}
		else
		{
			disableTextureArray();
		}

		_gl.glVertexPointer(3, GL10.GL_FLOAT, 0, entity.getVerticesBuffer());

		if (entity.isUseVertexColor())
		{
			enableColorArray();

			_gl.glColorPointer(4, GL10.GL_FLOAT, 0, entity.getColorBuffer());
		}
		else
		{
			disableColorArray();
		}
	}

	/**
	 * Bind entity dengan VBO (GL11)
	 * 
	 * @param entity
	 */
	private void bindGL11Entity(SimpleEntity entity)
	{
		GL11 gl = (GL11) _gl;

		// A handle of 0 or less means the data is not uploaded yet, so the VBO is created on first
		// use.
		if (entity.getVBOVerticesHandle() <= 0)
		{
			entity.loadVBO(gl);
		}

		bindVBOArrayBuffer(entity.getVBOVerticesHandle());

		if (entity.isUseIndices())
		{
			bindVBOElementArrayBuffer( entity.getVBOElementHandle());
		}
		else
		{
			bindVBOElementArrayBuffer(0);
		}

		if (entity.isUseTexture())
		{
			enableTextureArray();

			bindTexture(entity.getTexture());
			// With the array buffer bound, these are byte offsets into that buffer; vertex
			// positions start at offset 0.
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, entity.getVBOTextureOffset());
		}
		else
		{
			disableTextureArray();
		}

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);

		if (entity.isUseVertexColor())
		{
			enableColorArray();

			gl.glColorPointer(4, GL10.GL_FLOAT, 0, entity.getVBOColorOffset());
		}
		else
		{
			disableColorArray();
		}

	}

	/**
	 * Render entity dengan vertex array
	 * 
	 * @param entity
	 */
	private void renderGL10Entity(SimpleEntity entity)
	{
		if (entity.isUseIndices())
		{
			// Indices are unsigned shorts, so an indexed entity can address at most 65536
			// vertices; the render vertex count is used as the index count.
			_gl.glDrawElements(entity.getRenderType(), entity.getRenderVerticesCount(), GL10.GL_UNSIGNED_SHORT, entity.getIndicesBuffer());
		}
		else
		{
			_gl.glDrawArrays(entity.getRenderType(), 0, entity.getRenderVerticesCount());
		}
	}

	/**
	 * Render entity dengan VBO
	 * 
	 * @param entity
	 */
	private void renderGL11Entity(SimpleEntity entity)
	{
		// Same choice as renderGL10Entity, but the last argument is an offset into the bound
		// element buffer rather than a client buffer.
		if (entity.isUseIndices())
		{
			((GL11) _gl).glDrawElements(entity.getRenderType(), entity.getRenderVerticesCount(), GL10.GL_UNSIGNED_SHORT, 0);
		}
		else
		{
			((GL11) _gl).glDrawArrays(entity.getRenderType(), 0, entity.getRenderVerticesCount());
		}
	}
	
	/**
	 * Puts GL into a known state: texture array on, color array off, no VBOs bound, color White.
	 * It also invalidates the entity and texture caches so the next draw rebinds everything.
	 */
	public void reset()
	{
		_gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		_context.colorArrayEnabled = false;

		_gl.glEnable(GL10.GL_TEXTURE_2D);
		_gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		_gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		_context.textureCoordArrayEnabled = true;

		// -1 never matches, so both buffers are unbound even when the cache already says 0.
		_context.vboArrayBufferHandle = -1;
		_context.vboElementBufferHandle = -1;
		bindVBOArrayBuffer(0);
		bindVBOElementArrayBuffer(0);
		setColor(Color4f.White);

		// Clearing the cached entity forces the next drawEntity to rebind its arrays.
		_context.currEntity = null;
		_context.textureId = -1;
	}
	
	/**
	 * Must be called before any other method, since it stores the GL handle. It turns off depth,
	 * lighting and alpha tests, enables premultiplied-alpha blending and enables the vertex array,
	 * which no method here disables.
	 */
	public void setDefaultParameter(GL10 gl)
	{
		setGL(gl);
		gl.glViewport(0, 0, Racing.graphics.getWidth(), Racing.graphics.getHeight());
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glClearDepthf(1.0f);
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		_context.reset(gl);
	}

	/**
	 * Clears only the color buffer; the debug counters are reset here once per frame.
	 */
	public void clear(GL10 gl)
	{
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		if (debug)
		{
			vertexCount = 0;
			drawCallCount = 0;
		}
	}
}
