/*
 * Builds and drives the motorcycle selection scene: a background group loaded once from a model
 * file, the chosen motorcycle, and a mirrored reflection of it. start positions the camera and
 * forces a rebuild. updateSceneWithNewMoto swaps in the manager's current motorcycle, cloning and
 * caching both of its models per index. update spins the shown pair together. update needs start
 * or updateSceneWithNewMoto to have run first, because the motorcycle nodes are null until then.
 */
package com.dorrovik.moto.controller;

import com.dorrovik.moto.gameentity.MotoManager;
import com.telterel.Racing;
import com.telterel.file.FileManager;
import com.telterel.material.Material;
import com.telterel.material.RenderState;
import com.telterel.math.Color4f;
import com.telterel.math.Vector3f;
import com.telterel.model.parser.fbx.FBXParser;
import com.telterel.scene.Entity;
import com.telterel.scene.SceneNode;
import com.telterel.scene.camera.PerspectiveCamera;

public class SelectMotoSceneController  {

    private SceneNode selectMotoSceneNode = null;
	private int currMotoIndex = -1;

	private static SelectMotoSceneController INSTANCE;

	private SceneNode currMotoNode;
	private SceneNode shadowMotoNode;

	private SelectMotoSceneController() {
		initScene();
	}

	public static SelectMotoSceneController getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SelectMotoSceneController();
		}

		return INSTANCE;
	}

	private void initScene() {
		FBXParser parser = FBXParser.getInstance();
		parser.parse(FileManager.getInstance().FileHandle("Models/xuanchechangjing.data"));
		selectMotoSceneNode = parser.getNode("Group_xuanchebeijing");
		
		
		Entity entity = (Entity)((SceneNode)selectMotoSceneNode.getChild("Plane01")).getNodeAttribute();

	    Material material = entity.getMaterial();
	    
	    // 修改Material为Alpha Mode
	    material.setQueueID(40);
	    material.getRenderState().setBlendMode(RenderState.BlendMode.Alpha);
	    material.setDepthTest(false);
	    entity.getMesh().defaultColor( new Color4f(1.0f, 1.0f, 1.0f, 0.8f) );
	}

	// 设置摄像机位置
	private void setCamera() {
		PerspectiveCamera cam = (PerspectiveCamera)Racing.scene.getRenderManager().getActivatedCamera();
		cam.setView( new Vector3f(0, 22, 0 ),
					 new Vector3f( 0, -300, 200) ,
					 Vector3f.Z);
		cam.setPerspective(44,  Racing.graphics.getWidth(), Racing.graphics.getHeight(), 10, 1200 );
	}

	Vector3f rotation = new Vector3f();

	// 游戏刷新
	public void update(long dt) {

		// dt is in milliseconds, so this turns 40 per second: a 16 ms frame adds 0.64 to z. The
		// product 40 * dt is computed as a long before the float division.
		rotation.z += 40 * dt / 1000.f;

		// Both nodes share the one rotation vector, so the reflection turns in step with the
		// motorcycle.
		currMotoNode.setLocalRotation(rotation);
		
		shadowMotoNode.setLocalRotation(rotation);
	}

	/**
	 * Field initializers run in textual order, so motoManager must stay above the two arrays sized
	 * from it; each array has one slot per motorcycle and is filled only when that motorcycle is
	 * first shown.
	 */
	private MotoManager motoManager = MotoManager.getInstance();
	// 缓存每辆车的模型
	private SceneNode[] normalMotoNodes = new SceneNode[motoManager.getTotalMotoCount()];// 模型数组（添加的元素为MOTO）
	private SceneNode[] shadowMotoNodes = new SceneNode[motoManager.getTotalMotoCount()];

	//向场景中再添加个新车
	public void updateSceneWithNewMoto(){
		// 每次只添加或者替换一辆车俩个模型
		int newIndex =   motoManager.getCurrentMotoIndex();
		// Nothing happens while the current index is unchanged, so repeated calls are cheap.
		if(currMotoIndex !=  newIndex) {
			currMotoIndex = newIndex;
			// Clearing the roots drops the previous pair and the background, and all three are
			// added back below.
			Racing.scene.clearRootSceneNodes();

			if (normalMotoNodes[currMotoIndex] == null) {
				normalMotoNodes[currMotoIndex] = motoManager.getCurrentMoto().cloneWithMaterial();
			}

			currMotoNode = normalMotoNodes[currMotoIndex] ;
			
			if(shadowMotoNodes[currMotoIndex] == null) {

				// 倒影：沿Z轴镜像的克隆
				SceneNode newShadowMotoNode = currMotoNode.cloneWithMaterial();
				// Scale -1 on Z mirrors the clone. Mirroring reverses triangle winding, so
				// foreachChangeRenderQueueId switches culling to front faces and puts every part
				// in queue 30.
				newShadowMotoNode.setLocalScale(new Vector3f(1,1,-1));
				((SceneNode)newShadowMotoNode.getChild("yingzi")).setVisibility(false);
				foreachChangeRenderQueueId(newShadowMotoNode,30);
				shadowMotoNodes[currMotoIndex] = newShadowMotoNode;
			}

			shadowMotoNode  = shadowMotoNodes[currMotoIndex];
			
			
			Racing.scene.addRootSceneNode(currMotoNode );
			Racing.scene.addRootSceneNode(shadowMotoNode);
			Racing.scene.addRootSceneNode(selectMotoSceneNode);
		} 
	}
	
	// 开始游戏
	public void start() {
		// 设置摄像机
		setCamera();
		 
		Racing.scene.clearFrameListener();

		// Forces updateSceneWithNewMoto to rebuild even if the same motorcycle is still selected.
		currMotoIndex = -1;
		
		updateSceneWithNewMoto();
	}
	
	private void foreachChangeRenderQueueId(SceneNode node , int id) {
		// Nodes without an entity or material are skipped, but their children are still visited,
		// depth first.
		Entity entity = (Entity) node.getNodeAttribute();
		if(entity != null && entity.getMaterial() != null) {
			entity.getMaterial().setQueueID(id);
			entity.getMaterial().getRenderState()
				.setFaceCullMode(RenderState.FaceCullMode.Front);
		}
		
		for(int i=0; i<node.getChildCount(); ++i) {
			SceneNode child = (SceneNode)node.getChild(i);
			foreachChangeRenderQueueId(child, id);
		}
		
	}

}
