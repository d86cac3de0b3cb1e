/*
 * Renders one frame. render() loads the camera's projection and view into the GLES1 renderer,
 * applies the default material's state, and clears color and depth when autoClean is true. It then
 * walks the queue's sorted lists in order and draws each attribute with its world matrix.
 * setDefaultRenderState must run once a GL10 handle exists in Racing.gl, since it hands that
 * handle to the renderer and resyncs the renderer's state cache. A camera must be set before
 * render().
 */
package com.telterel.render;

import com.telterel.Racing;
import com.telterel.material.Material;
import com.telterel.material.TextureUnitState;
import com.telterel.math.Color4f;
import com.telterel.math.Matrix4f;
import com.telterel.model.SimpleEntity;
import com.telterel.scene.Entity;
import com.telterel.scene.NodeAttribute;
import com.telterel.scene.SceneNode;
import com.telterel.scene.camera.Camera;

public class RenderManager
{
	/**
	 * When true, each render() clears the color and depth buffers but not stencil.
	 */
	public boolean autoClean = true;
	
	private Camera mCamera;
	
	private RenderQueue mRenderQueue = new RenderQueue();
	
	/**
	 * Typed as the concrete GLES1 class because setClearDepth, restoreTextureMatrix, setGL and
	 * resetToRenderState are not on IRenderer.
	 */
	private GLES1Renderer mRenderer = new GLES1Renderer();
	
	/**
	 * Its render state is the baseline applied at the start of every frame and before each
	 * SimpleEntity draw.
	 */
	protected Material mDefaultMaterial = new Material();

    public void setRenderer(GLES1Renderer pRenderer)
    {
    	mRenderer = pRenderer;
    }
    
    public IRenderer getRenderer()
    {
    	return mRenderer;
    }
	
    public void setCamera(Camera pCamera)
    {
    	mCamera = pCamera;
    }
    
    public Camera getActivatedCamera()
    {
    	return mCamera;
    }
    
	public void setRenderQueue(RenderQueue pQueue)
    {
    	mRenderQueue = pQueue;
    }
    
    public RenderQueue getRenderQueue()
    {
    	return mRenderQueue;
    }
    
    
	public void renderAttribute(NodeAttribute att)
    {
    	/**
    	 * set renderer world matrix
    	 */
    	if(att.getNode().getType() == SceneNode.SceneNodeType.Emitter)
    	{
    		// Emitter nodes are drawn with an identity world matrix, so the modelview becomes just
    		// the camera view.
    		mRenderer.setWorldMatrix(Matrix4f.IDENTITY);
    		
    	}else
    	{
    		mRenderer.setWorldMatrix(att.getNode().getWorldMatrix());
    	}
    	
    	
    	/**
		 * check attribute type for different drawing method
		 */
		switch(att.getType())
		{
	    	case Entity:
	    		// Material state is applied first so the mesh is drawn with its texture and render
	    		// state bound.
	    		applyMaterial(((Entity)att).getMaterial());
	    		
	    		mRenderer.renderMesh(((Entity)att).getMesh());    	
	    	break;
	    	
	    	case SimpleEntity:
	    		// The default render state is applied, replacing whatever the previous Entity's
	    		// material left in GL.
	    		mRenderer.applyRenderState(mDefaultMaterial.getRenderState());
	    		
	    		mRenderer.renderSimpleMesh(((SimpleEntity)att));
	    	break;
	    	
	    	default:
	    	// Other attribute types still receive the world matrix above but draw nothing.
	    	break;
		}
    }
    
    public void renderList(RenderableList prenderList)
	{
		int size = prenderList.getListSize();
		for(int i=0; i< size; ++i)
		{
			renderAttribute(prenderList.get(i));
		}
	}
	public void render()
	{
		RenderableList[] list = mRenderQueue.getSortedList();
		// The count comes from the queue rather than the array length, so only that many leading
		// entries are drawn.
		int length = mRenderQueue.getSortedListSize();
		
		// Camera matrices and default state are set before any list, so every attribute starts
		// from the same baseline.
		setDefaultRenderEnv();
		
		for(int i=0; i <length; ++i)
		{
			renderList(list[i]);
		}
		
	}
	
	public void setDefaultRenderEnv()
	{
		/**
    	 *  set renderer projection and view matrix from the camera
    	 */
    	mRenderer.setProjectionMatrix(mCamera.getProjectionMatrix());
    	
    	mRenderer.setViewMatrix(mCamera.getViewMatrix());
    	
    	mRenderer.setBackgroundColor(Color4f.Black);
    	
    	mRenderer.setClearDepth(1.0f);
    	
    	mRenderer.applyRenderState(mDefaultMaterial.getRenderState());
		
		// Clearing comes after the default state because glClear honours the depth and color write
		// masks; with depth writes off, the depth buffer would not be cleared.
		if(autoClean)
			mRenderer.clearBuffers(true, true, false);
		
	}
 
    public void clear()
    {
    	mRenderQueue.clear();
    }
    
    
	private void applyMaterial(Material mat)
	{
		/**
		 * apply material 
		 */
		
		//configure first pass for material
		TextureUnitState unitState = mat.getPass(0).getTextureUnit(0);
		// Only pass 0 and its texture unit 0 are applied; other passes and units of the material
		// are not read here.
		int unitIndex = 0;	
		
		//configure texture for first texture unit state
		mRenderer.setTexture(unitIndex, true,unitState.getActiveTexture());
		
		//configure texture matrix for first texture unit state
		if(unitState.useTextureTransformMatrix())
		{	
			//set texture unit matrix
			mRenderer.setTextureMatrix(unitIndex, unitState.getTextureTransformMatrix()); 			
		}else
		{
			// reset the mapping matrix for unit 
			mRenderer.restoreTextureMatrix(unitIndex); 	
		}
		
		//configure material
		mRenderer.applyRenderState(mat.getRenderState());
	}
	
	public void setDefaultRenderState()
	{
		// Must run before any rendering, because the renderer's GL handle is null until this call.
		mRenderer.setGL(Racing.gl);

		mRenderer.resetToRenderState(mDefaultMaterial.getRenderState());
	}
	
}
