/*
 * Builds an endless road out of pooled scene-node segments that scroll with Shared.offset.
 * initRoadTiles registers the segment prototypes, and restart lays down four pieces. Each update
 * call moves the window forward by trimming the oldest piece and appending one chosen by
 * getRoadPiecesId. turnScene queues an eight-piece transition in mMap: one current piece, three
 * tunnel pieces and four of the new scene. While that runs roadId is -1, and addSegment places the
 * tunnel entrance, outlet and light boxes and switches the camera far distance. Segments are taken
 * from and returned to SegmentPool, keyed by the typeId set at registration.
 */
package com.dorrovik.moto.gameentity.road;

import com.dorrovik.moto.global.Shared;
import com.telterel.file.FileManager;
import com.telterel.material.Material;
import com.telterel.model.parser.fbx.FBXParser;
import com.telterel.scene.Entity;
import com.telterel.scene.SceneNode;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class Road{
	
	/**
	 * Camera far distance used outside the bridge scene; entering the bridge scene switches to
	 * HANGING_BRIDGE_Z_FAR in turnScene, and the tunnel exit in addSegment keeps it while the
	 * bridge is current.
	 */
	public static final float GENERAL_Z_FAR = 3500f;
	public static final float HANGING_BRIDGE_Z_FAR = 5500f;
	/**
	 * 用于在世界内标注位置
	 */
	private int mInit;
	private static final float pieceLongth = 1968f;
	/**
	 * 4 × 1968 = 7872; pieces are registered 1968.5 long, so four live pieces (7874) exceed it and
	 * update trims one before each append, keeping four in place.
	 */
	private static final float maxRoadLongth = pieceLongth * Road.maxDrawSegmentCount;
	
	private boolean mLoop = true;

	private static final int changjingCount = 4;
	private static final int maxDrawSegmentCount = 4;
	private ArrayList<RoadSegment> mRegisteredRoadPieces = new ArrayList<RoadSegment>();
	private SceneNode mLightBox = null;//隧道灯箱
	private SceneNode mLightBoxs[] = new SceneNode[changjingCount];//隧道间变化
	private RoadSegment mTunnelEntrance = null;//隧道开始
	private RoadSegment mTunnelOutlef = null;//隧道结束

	/**
	 * Start of the oldest tracked step; update advances it by pieceLongth whenever Shared.offset
	 * gets a full piece ahead, and restart resets it to 0.
	 */
	private float mInitY = -pieceLongth;
	private float mRoadLongth = 0f;
	private int mRoadPieceCount = 0;//道路片段数量
	private static final int drawSceneCount = changjingCount + 1;
	private int mTunnelCount = 0;
	
	/**
	 * Type appended in steady state; -1 while a transition reads types from mMap, after which it
	 * becomes roadIdGhost.
	 */
	private int roadId = 0;
	private int roadIdGhost = 0;

	private SceneNode mRoadNode = new SceneNode("Road");
	
	public SceneNode getSceneNode(){
		return mRoadNode;
	}
	/**
	 * 所有调度的场景段的引用
	 */
	public ArrayList<RoadSegment> mUsedRoad = new ArrayList<RoadSegment>();

	/**
	 * 装饰场景的容器
	 */
	public ArrayList<RoadSegment> mRoadAttachment;
	/**
	 * 赛道段的对象池,根据情况生成
	 */
	private SegmentPool pool = new SegmentPool();
	/**
	 * 场景段类型的最大数量
	 */
	private static final int MAX_SEGMENT_TYPES = 10;
	
	
	/**
	 * 遂道位置索引
	 */
	private static final int suidaoIndex = 4; 
	/**
	 * 上桥道段索引
	 */
	private static final int bridgeIndex = 2;
	/**
	 * 桥墩道段索引
	 */
	private static final int bridgePierIndex = 7; 
	private static final int suidaoRukouIndex = 5;
	private static final int suidaoChukouIndex = 6;
	private static final int suidaoLongth = 3;
    
	public static final String BRIDGE = "daqiao";
	public static final String BRIDGE_PIER = "qiaodun";//
	public static final String TUNNEL_ENTRANCE = "suidao_rukou";//
	public static final String TUNNEL_OUTLET = "suidao_chukou";//
//	场景段索引：0 小镇、1 森林、2 大桥、3 雪地
	private static final int changjingIndexs[] = {0, 1, 2, 0, 3};
	int sceneIndex = 0;
	
	/**
	 * 默认的游戏场景段,通过{@link Road#addRoadPiece(SceneNode)} 添加场景<br/>
	 * 这表示您可以定义自己的游戏场景.<br/>
	 */
	public void initRoadTiles() {
		// Registration order fixes each typeId: the five scene pieces get 0 to 4, the tunnel
		// entrance and outlet 5 and 6, and the bridge pier 7, matching the index constants above.
		FBXParser parser = FBXParser.getInstance();
		parser.parse(FileManager.getInstance().FileHandle("Models/scene.data"));
		
		SceneNode sceneObj;
		sceneObj = parser.getNode("xiaozhen");
		changeRenderQueue(42, sceneObj, "xiaozhen_gelidai_R", "xiaozhen_gelidai_L");
		addRoadPiece(sceneObj);
		
		sceneObj = parser.getNode("senlin");
		changeRenderQueue(42, sceneObj, "Object176", "gelidai_liang02");
		addRoadPiece(sceneObj);
		
		sceneObj = parser.getNode(BRIDGE);
		changeRenderQueue(42, sceneObj, "gelidun_L03", "gelidun_L06");
		addRoadPiece(sceneObj);
		
	    sceneObj = parser.getNode("xuedi");
		changeRenderQueue(42, sceneObj, "gelidai_L", "gelidai_R");
		addRoadPiece(sceneObj);

		sceneObj = parser.getNode("suidao");
		changeRenderQueue(42, sceneObj, "Object98", "Object97");
		addRoadPiece(sceneObj);
		
		sceneObj = parser.getNode(TUNNEL_ENTRANCE);
		addRoadPiece(sceneObj);//入口
		sceneObj = parser.getNode(TUNNEL_OUTLET);
		addRoadPiece(sceneObj);//出口
		
		sceneObj = parser.getNode(BRIDGE_PIER);
		changeRenderQueue(42, sceneObj, "gelidun_L04", "gelidun_L05");
		addRoadPiece(sceneObj);
		
		sceneObj = parser.getNode("dengxiang");
		setLightBox(sceneObj);
	}

	/**
	 * Gives each named child entity its own clone of its material before setting the queue ID, so
	 * the change lands on that entity's copy rather than on the material object it was loaded
	 * with; each named child must be a SceneNode holding an Entity.
	 */
	private void changeRenderQueue(int queueId, SceneNode sceneObj, String... nodes){
		for(String name : nodes){
			Entity entity = (Entity)((SceneNode)sceneObj.getChild(name)).getNodeAttribute();
			Material material = entity.getMaterial().clone();
			entity.setMaterial(material);
			entity.getMaterial().setQueueID(queueId);
		}
	}
	
	/**
	 * Called per frame: re-attaches any attachment missing from mRoadNode, since restart clears
	 * all children, then advances at most one piece per call.
	 */
	public void update() {
		if(mRoadAttachment != null && mRoadAttachment.size() != 0){
			for(int i = 0; i < mRoadAttachment.size(); i++){
				if(!mRoadNode.containChild(mRoadAttachment.get(i).getSceneNode())){
					mRoadNode.addChild(mRoadAttachment.get(i).getSceneNode());
				}
			}
		}
		// Example: with mInitY 0 and Shared.offset 2000, 2000 ≥ 1968, so mInitY becomes 1968 and
		// one piece is swapped; a larger jump still moves only one piece this call.
		if(Shared.offset - mInitY >= pieceLongth){
			mInit++;//每前进一段递增
			mInitY += pieceLongth;
			if(mRoadLongth > maxRoadLongth)
				deleteSegment();
			int id = getRoadPiecesId(mRoadPieceCount);
			addSegment(id);
		}

		// Once mInit plus the live count reaches 8, all eight mMap entries have been appended, so
		// steady state resumes with the new scene type.
		if (roadId == -1 && (mInit+mRoadPieceCount) >= mMap.length) { 
			roadId = roadIdGhost;
		}
	}
	
	/**
	 * During a transition the slot is (mInit + pieceCount) % 8; update calls this after deleting,
	 * so right after turnScene with four live pieces mInit is -3, the count is 3 and slot 0 is
	 * read, then slot 1, and so on.
	 */
	private int getRoadPiecesId(int pieceCount){
		if(roadId != -1){
			return roadId;
		}else{
			return mMap[((mInit+pieceCount) % mMap.length)]; 	
		}
	}
	
	private int mMap[] = new int[8];
	
	/**
	 * Advances to the next entry of changjingIndexs; entering the bridge scene lengthens the
	 * camera far distance to HANGING_BRIDGE_Z_FAR.
	 */
	public void turnScene() {
		sceneIndex++;
		sceneIndex = sceneIndex % drawSceneCount;
		turnScene(changjingIndexs[sceneIndex]);
		if(changjingIndexs[sceneIndex] == bridgeIndex){
			Shared.gameManager().getSceneManager().getRenderManager().getActivatedCamera()
					.setDepthField(-1, HANGING_BRIDGE_Z_FAR);
		}
	}

	/**
	 * 转场
	 * 
	 * @param sId
	 */
	public void turnScene(int sId) {
		//开始转场 在一直没变结束之前一直返回
		if(roadId != -1){
			// A call made while a transition runs (roadId -1) is ignored. Slot 0 repeats the
			// current type, slots 1 to 3 are tunnel pieces and slots 4 to 7 the new scene.
			mMap[0] = roadId;//当前场景
			mMap[1] = suidaoIndex;
			mMap[2] = suidaoIndex;
			mMap[3] = suidaoIndex;
			mMap[4] = sId;//经过摄像机的场景
			mMap[5] = sId;
			mMap[6] = sId;
			mMap[7] = sId;
			// A bridge pier piece goes next to the bridge: in slot 0 when leaving the bridge
			// scene, or in slot 4 when entering it.
			if(roadId == bridgeIndex){//当前下一个场景是上桥
				mMap[0] = bridgePierIndex;
			}else{
			if(sId == bridgeIndex){//相机后面马上是上桥了
				mMap[4] = bridgePierIndex;
			}}

			// Setting mInit to minus the live count makes the first piece appended by update read
			// mMap slot 0.
			mInit = (0-mRoadPieceCount);
			roadIdGhost = sId;
			roadId = -1;	
		}
	}

	private void addSegment() {
		int id = getRoadPiecesId(mRoadPieceCount);
		addSegment(id);
	}

	/**
	 * Appends right after the live pieces at mInitY + mRoadLongth. Tunnel pieces are counted while
	 * live: the first gets the zero-length entrance at its position, the third gets the outlet and
	 * restores the general far distance unless the current scene is the bridge.
	 */
	private void addSegment(int id) {
		RoadSegment rp = pool.getSegment(id, mRegisteredRoadPieces);
		rp.setPostion(0, mInitY + mRoadLongth, 0);//这里设置位置信息
		if(rp.typeId == suidaoIndex){
			mTunnelCount++;
			if(mTunnelCount == 1){
				mTunnelEntrance.setPostion(rp.getPostion());
				if(!mRoadNode.containChild(mTunnelEntrance.getSceneNode())){
					mRoadNode.addChild(mTunnelEntrance.getSceneNode());
				}
			}else if(mTunnelCount == 3){
				mTunnelOutlef.setPostion(rp.getPostion());
				if(!mRoadNode.containChild(mTunnelOutlef.getSceneNode())){
					mRoadNode.addChild(mTunnelOutlef.getSceneNode());
				}
				if(changjingIndexs[sceneIndex] != bridgeIndex){
					Shared.gameManager().getSceneManager().getRenderManager().getActivatedCamera()
							.setDepthField(-1, GENERAL_Z_FAR);
				}
			}
			// Each tunnel count value lazily gets its own light box clone, reused on later
			// transitions and moved onto the current tunnel piece.
			if(mLightBoxs[mTunnelCount] == null){
				mLightBoxs[mTunnelCount] = mLightBox.clone();
			}
			SceneNode lightBox = mLightBoxs[mTunnelCount];
			if(!mRoadNode.containChild(lightBox))
				mRoadNode.addChild(lightBox);
			lightBox.setLocalTranslation(rp.getPostion());
		}
		mUsedRoad.add(rp);
		mRoadNode.addChild(rp.getSceneNode());
		mRoadLongth += rp.longth;//道路总长度
		mRoadPieceCount++;//道路片段数量
	}

	/**
	 * Removes the front of mUsedRoad, the oldest piece, and undoes what addSegment added to the
	 * tunnel count, length and piece count.
	 */
	private void deleteSegment() {
		// It's important to remove the segment before you delete it
		RoadSegment oldSegment = mUsedRoad.remove(0);
		if(oldSegment.typeId == suidaoIndex){
			mTunnelCount--;
		}
		mRoadNode.removeChild(oldSegment.getSceneNode());
		pool.releaseSegment(oldSegment);//放入对象池
		mRoadLongth -= oldSegment.longth;
		mRoadPieceCount--;
	}

	/**
	 * Returns every live piece to its pool and rebuilds the road; clearChildren also drops
	 * attachments, tunnel overlays and light boxes, which update and addSegment add back on
	 * demand. With roadId 0 the four new pieces are type 0 at 0, 1968.5, 3937 and 5905.5.
	 */
	public void restart() {
		// Reset our variables
		mInit = 0;
		mInitY = 0;
		roadId = 0;
		sceneIndex = 0;
		// Deleting all the segments and returning them into the pool
		for (int i = 0; i < mUsedRoad.size(); i++) {
			RoadSegment seg = mUsedRoad.get(i);
			pool.releaseSegment(seg);
		}
		mUsedRoad.clear();
		mRoadNode.clearChildren();
		mRoadNode.setLocalTranslation(0, -6, 0);
		mRoadLongth = 0;
		mRoadPieceCount = 0;
		mTunnelCount = 0;
		// Now we add several track segments
		for (int i = 0; i < 4; i++) {
			addSegment();
		}
	}

	/**
	 * 设置隧道灯箱
	 * 
	 * @param obj
	 */
	public void setLightBox(SceneNode obj){
		mLightBox = new SceneNode();
		mLightBox.addChild(obj);
	}
	
	/**
	 * 添加一段道路
	 * 
	 * @param obj
	 */
	public void addRoadPiece(SceneNode obj){
		// The typeId is the registration position and also the SegmentPool slot, so ids must stay
		// below MAX_SEGMENT_TYPES (10).
		RoadSegment roadPiece = new RoadSegment(obj);
		roadPiece.typeId = mRegisteredRoadPieces.size();
		// Entrance and outlet get length 0 and one clone each, which addSegment moves as overlays
		// instead of taking them from the pool.
		if(obj.name.equals(TUNNEL_ENTRANCE)){
			roadPiece.longth = 0;
			mTunnelEntrance = roadPiece.clone();
		}else if(obj.name.equals(TUNNEL_OUTLET)){
			roadPiece.longth = 0;
			mTunnelOutlef = roadPiece.clone();
		}else{
			roadPiece.longth = pieceLongth+0.5f;
		}
		mRegisteredRoadPieces.add(roadPiece);
	}

	public void addRoadAttachment(RoadSegment attachment) {
		if(mRoadAttachment == null)
			mRoadAttachment = new ArrayList<RoadSegment>();
		mRoadAttachment.add(attachment);
	}

	/**
	 * One stack per typeId, created on the first request for that type; released segments are
	 * reused before new clones of the registered prototype are made.
	 */
	private class SegmentPool {

		private SingleSegmentPool[] segments = new SingleSegmentPool[MAX_SEGMENT_TYPES];

		public SegmentPool() {
		}

		public RoadSegment getSegment(int id, ArrayList<RoadSegment> mRegisteredRoadPieces) {
			if (segments[id] == null) {
				segments[id] = new SingleSegmentPool();
			}

			return segments[id].pop(id, mRegisteredRoadPieces);
		}

		public void releaseSegment(RoadSegment segment) {
			segments[segment.typeId].push(segment);
		}

		private class SingleSegmentPool {

			ArrayList<RoadSegment> objects = new ArrayList<RoadSegment>();

			private int currentCount = 0;

			public SingleSegmentPool() {
			}

			/**
			 * Takes the most recently pushed segment, or clones the prototype when the stack is
			 * empty; currentCount tracks segments handed out and not yet pushed back.
			 */
			public RoadSegment pop(int id, ArrayList<RoadSegment> mRegisteredRoadPieces) {
				RoadSegment result = null;
				if (objects.size() > 0) {
					result = objects.remove(objects.size() - 1);
				}

				if (result == null) {
					result = mRegisteredRoadPieces.get(id).clone();
				}

				currentCount++;
				return result;
			}

			public void push(RoadSegment obj) {
				currentCount--;
				objects.add(obj);
			}
		}
	}
}
