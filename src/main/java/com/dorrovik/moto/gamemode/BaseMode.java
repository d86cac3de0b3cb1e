/*
 * Runs one play session of a motorbike race. init loads textures and materials and builds the
 * collision manager, road, bike, rider and traffic, and init must come first because restartGame
 * reuses that rider and collision manager when it puts them in the scene and resets them. Each
 * tick updateGameLoop advances the timers and entities, while a frame listener moves the camera
 * and checks collisions before rendering. The ModeState field gates that loop and drives the
 * pause, crash and game-over windows, sounds and ads. Collision and logic messages reach onMessage
 * and become state switches, and a crash sends a delayed game-over message through a
 * java.util.Timer.
 */
package com.dorrovik.moto.gamemode;

import android.view.KeyEvent;

import com.dorrovik.moto.SharedPrefs;
import com.dorrovik.moto.TextureGroups;
import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.gameentity.Car;
import com.dorrovik.moto.gameentity.CarManager;
import com.dorrovik.moto.gameentity.Man;
import com.dorrovik.moto.gameentity.Moto;
import com.dorrovik.moto.gameentity.MotoManager;
import com.dorrovik.moto.gameentity.road.Road;
import com.dorrovik.moto.global.CollectionData;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.message.MessageWhats;
import com.dorrovik.moto.ui.window.GamePanel;
import com.raldalin.core.Adunion;
import com.telterel.Racing;
import com.telterel.animation.AnimationStack;
import com.telterel.animation.BoneNode;
import com.telterel.animation.SkeletonController;
import com.telterel.asset.AssetInfo;
import com.telterel.asset.loader.MaterialLoader;
import com.telterel.core.system.AndTimer;
import com.telterel.core.system.Time;
import com.telterel.file.FileManager;
import com.telterel.math.Vector3f;
import com.telterel.messagesystem.GameMessage;
import com.telterel.messagesystem.MessageManager;
import com.telterel.model.parser.fbx.FBXParser;
import com.telterel.physics.collision.CollManager;
import com.telterel.scene.FrameListener;
import com.telterel.scene.SceneManager;
import com.telterel.scene.SceneNode;
import com.telterel.scene.camera.Camera;
import com.telterel.scene.camera.PerspectiveCamera;
import com.telterel.texture.TextureGroup;
import com.telterel.texture.TextureManager;
import com.telterel.ui.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class BaseMode implements IGameMode {
	/**
	 * Static, so it is shared by every mode instance: a crash sets it to true and the GameOver
	 * switch sets it back, and isNeedMaskTouchEvent reports it.
	 */
	protected static boolean maskTouchEvent = false;
	public int modeId;
	public String name;

	protected Camera camera;

	protected ModeState modeState = ModeState.Runing;

	protected GamePanel gamePanel;

	protected Moto moto = null;
	protected Road road = null;
	protected Man man = null;

	protected CarManager carManager = null;
	protected CollManager collManager = null;

	protected BaseFrameListener frameLister = null;

	/**
	 * updateTime keeps these timers: accTime counts an unbroken stretch of acceleration, unAccTime
	 * an unbroken stretch without it, and each is reset while the other runs; gameTime counts from
	 * the last restart.
	 */
	protected AndTimer accTime = new AndTimer();
	protected AndTimer unAccTime = new AndTimer();
	protected AndTimer gameTime = new AndTimer();

	/**
	 * Stays true until the delayed game-over message has been sent; with timer == null it stops
	 * motoCrash from scheduling a second message, and restartGameImpl sets it back to true.
	 */
	protected boolean gameOverMsgDirty = true;
	protected Timer timer = null;

	protected TextureGroup scenesTexGroup = null;
	protected TextureGroup carsTexGroup = null;
	protected TextureGroup manTexGroup = null;


	@Override
	public int getModeId() {
		return modeId;
	}


	@Override
	public void init() {
		// registerTexture must run before loadBaseTexture, which calls load on the groups that
		// registerTexture stores in the shared game manager.
		gamePanel = GameSceneController.getInstance().getGamePanel();
		registerTexture();
		loadBaseTexture();
		loadMaterial();
		createCharacter();
	}

	@Override
	public void createCharacter() {
		collManager = new CollManager();
		// The collision manager is bounded by the road edges, so the wall collisions handled in
		// onMessage are measured against these limits.
		collManager.left = CollectionData.RoadLeft;
		collManager.right = CollectionData.RoadRight;
		carManager = new CarManager(collManager);
		road = new Road();
		createModels();
	}


	/**
	 * createMoto must come before createMan, which reads the bike's configure data for the rider's
	 * starting frame.
	 */
	protected void createModels() {
		createMoto();
		createMan();
		road.initRoadTiles();
		createCars();
	}

 	private void createMoto() {
		int id = MotoManager.getInstance().getCurrentMotoIndex();
		// The bike is reused when it matches the selection, whose uniqueID is one more than its
		// index (index 2 matches uniqueID 3); otherwise a new bike is cloned and its collision
		// object is built.
		if (moto == null
				|| moto.getConfigureData().uniqueID != id + 1) {
			SceneNode motoGroup = MotoManager.getInstance().getCurrentMoto().cloneWithMaterial();
			moto = new Moto(motoGroup, id);
			moto.buildCollObject(collManager);
		}
		// Set even when the bike is reused, because restartGame calls createMoto again without
		// creating a new collision manager.
		collManager.root = moto.mCollObject;
	}

	private void createMan() {
		FBXParser fbxParser = FBXParser.getInstance();
		fbxParser.parse(FileManager.getInstance().FileHandle("Models/Man/group_girl.data"));
		SkeletonController sc = fbxParser.getSkeletonController("girl");
		sc.setDefaultFrame(moto.getConfigureData().manSetBeginFrame);
		sc.getMesh().cacheVertices();
		// The only added stack runs from key frame 2 to key frame 12 of the first track; it plays
		// once, not in a loop.
		sc.getAnimation().addAnimationStack(
				new AnimationStack(sc.getAnimation().AnimTracks.get(0).getKeyFrame(2).getTime()
						, sc.getAnimation().AnimTracks.get(0).getKeyFrame(12).getTime()));
		sc.getAnimation().setCurrentStack(0);
		sc.getAnimation().animationLoop(false);
		man = new Man(sc);
	}

	private void createCars() {
		carManager.buildCars();
	}

	@Override
	public void addCharacterToScene(SceneManager scene) {
		// Roots and frame listeners are cleared first, so repeated restarts do not stack duplicate
		// nodes or listeners.
		scene.clearRootSceneNodes();
		scene.clearFrameListener();
		scene.addRootSceneNode(road.getSceneNode());
		scene.addRootSceneNode(moto.getSceneNode());
		scene.addRootSceneNode(carManager.getSceneNode());
		moto.getMotoGroup().setLocalRotation(new Vector3f(0, 0, 180));
		camera = setCamera(scene);
	}

	private Camera setCamera(SceneManager scene) {
		// With s = 1 these view points match the ones updateCamera computes for a bike at y = 0.
		float s = 1;
		Camera camera = scene.getRenderManager().getActivatedCamera();
		camera.setView(new Vector3f(0, 260 * s, 0),
				new Vector3f(0, -600 * s, 600 * s), Vector3f.Z);
		((PerspectiveCamera) camera).setFieldOfView(50);
		camera.setDepthField(200, Road.GENERAL_Z_FAR);
		scene.getRenderManager().setCamera(camera);
		return camera;
	}


	@Override
	public void updateGameLoop() {
		// Only the Runing and Crash states advance; Pause and GameOver freeze the timers and every
		// entity.
		if (modeState != ModeState.Pause && modeState != ModeState.GameOver) {//游戏进行中
			updateTime();
			updateGameLoopImpl();
		}
	}

	protected void updateGameLoopImpl() {
		// While the bike has not crashed, the acceleration flag changes the gear only when the
		// state differs, and the XAcc tilt steers the wheel.
		if (moto.getState() != Car.CarState.Crash) {
			if (Shared.acceleration) {
				if (moto.getState() != Car.CarState.GearUp) {
					moto.gearUp();
				}
			} else {
				if (moto.getState() != Car.CarState.GearNormal) {
					moto.gearNormal();
				}
			}
			moto.setWheelSpinner(GameSceneController.getInstance().XAcc);
		}
		moto.update();
		// The rider is updated on his own only after a crash; before that his node is a child of
		// the bike and moves with it.
		if(modeState == ModeState.Crash){
			man.update();
		}


		road.update();
		carManager.update();
	}


	protected void updateTime() {
		long delay = Racing.game.getDeltaTime().getNanoSeconds();
		gameTime.update(delay);
		if (Shared.acceleration) {
			accTime.update(delay);
			unAccTime.reset();
		} else {
			unAccTime.update(delay);
			accTime.reset();
		}
	}

	@Override
	public void restartGame() {
		// initCharacter swaps the bike if the selection changed and rebuilds the scene roots and
		// frame listener before everything is reset.
		initCharacter();
		restartGameImpl();
	}

	protected void restartGameImpl() {
		gameTime.reset();
		accTime.reset();
		unAccTime.reset();
		moto.reset();
		man.reset();
		man.getSkeletonController().setDefaultFrame(moto.getConfigureData().manSetBeginFrame);
		// After a crash the rider is a root node (see motoCrash), so he is detached from both
		// places before he is re-parented under the bike; otherwise he would appear twice.
		if (man.getSceneNode().getParent() != null) {
			man.getSceneNode().getParent().removeChild(man.getSceneNode());
		}
		Racing.scene.removeRootSceneNode(man.getSceneNode());

		// Pooled temporary vectors must be released after use.
		Vector3f tempV = Vector3f.getTemp();
		tempV = getManToMotoTransform(moto,man,tempV);
		man.getSceneNode().setLocalTranslation(tempV);
		Vector3f.releaseTemp(tempV);
		moto.getSceneNode().addChild(man.getSceneNode());

		carManager.restart();
		// Runing has no case in switchModeState, so this only sets the field.
		switchModeState(ModeState.Runing);
		// A game over still pending from the last run's crash must not end this one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		gameOverMsgDirty = true;
	}

	private void initCharacter() {
		createMoto();
		addCharacterToScene(Shared.gameManager().getSceneManager());
		frameLister = new BaseFrameListener();
		Shared.gameManager().getSceneManager().clearFrameListener();
		Shared.gameManager().getSceneManager().addFrameListener(frameLister);
	}

	public ModeState getModeState() {
		return modeState;
	}

	public void switchModeState(ModeState newState) {
		// Returning early on the same state keeps windows, ads and sounds from being triggered
		// twice.
		if (modeState == newState) {
			return;
		}
		modeState = newState;
		switch (modeState) {
		case GameOver:
			Shared.acceleration = false;
			getWindowManager().pushWindow("GameOver");
			// The rate window is stacked over GameOver only when the score is above 30000 and the
			// preferences still want a rating.
			if(Shared.score > 30000 && SharedPrefs.isNeedRate()){
				getWindowManager().pushWindow("RateWindow");
			}
			Shared.gameManager().stopAllSound();
			maskTouchEvent = false;
			break;
		case Pause:
			Shared.acceleration = false;
			// A tutorial mode whose tutorial state is End gets neither the pause panel nor the ad.
			if(this instanceof TutorialMode &&
					((TutorialMode)this).isInTutorial()){
				if(((TutorialMode)this).getTutorialState()== SingleTutorialMode.TutorialState.End){

				}else{
					getWindowManager().pushWindow("PausePanel");
					Adunion.getInstance(Racing.app).showInterstitialAd("gamepause");//显示广告
				}
			}else{
				getWindowManager().pushWindow("PausePanel");
				Adunion.getInstance(Racing.app).showInterstitialAd("gamepause");//显示广告
			}
			break;
		case Crash:
			Shared.acceleration = false;
			// Crash falls through to default, which does nothing more.
			motoCrash();
		default:
			break;
		}
	}

	public void showWarrning() {
		GameSceneController.getInstance().showWarning();
	}

	private void motoCrash() {
		// The rider takes the bike's velocity, and his world position is read before he is
		// detached, so he stays in place when he becomes a root node.
		man.mVelocity.set(moto.velocity);
		if (man.getSceneNode().getParent() != null) {
			Vector3f v = man.getSceneNode().getWorldTransform();
			moto.getSceneNode().removeChild(man.getSceneNode());
			man.getSceneNode().setLocalTranslation(v);
			Shared.gameManager().getSceneManager().addRootSceneNode(
					man.getSceneNode());
		}
		moto.crash();
		man.crash();
		maskTouchEvent = true;
		Shared.acceleration = false;
		// After 2000 ms, on the timer thread, a type 4 game-over message is sent; onMessage turns
		// it into gameOver, and the task clears the timer itself.
		if(timer == null && gameOverMsgDirty){
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					GameMessage msg = GameMessage
							.obtainMessage(4,
									MessageWhats.MSG_LOGIC_GAMEOVER, "Game Over Message");
					MessageManager.getInstance().sendMessage(msg);
					timer.cancel();
					timer = null;

					synchronized (this) {
						gameOverMsgDirty = false;
					}
				}
			}, 2000);
		}
	}

	public void gameOver() {
		switchModeState(ModeState.GameOver);
	}

	public Time getAccTime() {
		return accTime;
	}

	public Time getUnAccTime() {
		return unAccTime;
	}

	@Override
	public float getMinSpeed() {
		return 0;
	}

	protected float getBoostSpeedAddition() {
		// For example, maxBoost 6 gives 20, maxBoost 4 gives 0, and values below 4 give a negative
		// addition.
		return (moto.getConfigureData().maxBoost - 4) * 10f;
	}


	@Override
	public void registerTexture() {
		// The groups are built and registered only once and stored in the game manager; when they
		// already exist, this instance's own group fields stay null.
		if(Shared.gameManager().scenesTexGroup == null){
			scenesTexGroup = new TextureGroup("ScenesTexGroup");
			TextureManager.getInstance().parseTextureArray(TextureGroups.SCENES_TEXTURES, scenesTexGroup);
			carsTexGroup = new TextureGroup("CarsTexGroup");
			TextureManager.getInstance().parseTextureArray(TextureGroups.CAR_TEXTURES, carsTexGroup);
			manTexGroup = new TextureGroup("ManTexGroup");
			TextureManager.getInstance().parseTextureArray(TextureGroups.MAN_TEXTURES, manTexGroup);

			Shared.gameManager().scenesTexGroup = scenesTexGroup;
			Shared.gameManager().carsTexGroup = carsTexGroup;
			Shared.gameManager().manTexGroup = manTexGroup;

			scenesTexGroup.register();
			carsTexGroup.register();
			manTexGroup.register();
		}
	}

	@Override
	public void loadBaseTexture() {
		// motosTexGroup is not created here, so it must already be set in the game manager.
		Shared.gameManager().motosTexGroup.load();
		Shared.gameManager().manTexGroup.load();
		Shared.gameManager().scenesTexGroup.load();
		Shared.gameManager().carsTexGroup.load();
	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean isNeedMaskTouchEvent() {
		return maskTouchEvent;
	}

	/**
	 * Runs at the start of every render: the camera follows the bike and collision objects are
	 * updated, but collisions are checked only while Runing, so a crash is not reported again.
	 */
	private class BaseFrameListener extends FrameListener {

		@Override
		public void transformUpdateBegin() {

		}

		@Override
		public void renderBegin() {
			updateCamera();
			collManager.update();

			// collisions are only checked once the game has run for a short moment
			if (gameTime.getSeconds() > 0.2 && modeState == ModeState.Runing) {
				collManager.checkColl();
			}
		}
	}

	/**
	 * A crash moves Runing to Crash, and the delayed message then moves Crash to GameOver.
	 */
	public enum ModeState {
		Runing, GameOver, Pause, Crash
	}

	//pause mode!!!!
	@Override
	public void pause() {
		switchModeState(ModeState.Pause);
		Shared.gameManager().stopAllSound();
	}

	@Override
	public void resume() {
		// The top window, normally the pause panel, is popped before play goes on again.
		getWindowManager().popWindow();
		switchModeState(ModeState.Runing);
		Shared.gameManager().playSound(Sounds.GearNormalLoop);
	}

	@Override
	public void activityResume() {
		// Runing or Pause goes to pause, which shows the pause panel or, when already paused, only
		// stops sounds; Crash jumps straight to GameOver; GameOver is left as it is.
		if(modeState == ModeState.Pause){
			pause();
		}else  if(modeState == ModeState.Runing){
			pause();
		}else if(modeState == ModeState.Crash){
			gameOver();
		}else if(modeState == ModeState.GameOver){

		}
	}

	@Override
	public void activityPause() {
		// Same mapping as activityResume.
		if(modeState == ModeState.Pause){
			pause();
		}else  if(modeState == ModeState.Runing){
			pause();
		}else if(modeState == ModeState.Crash){
			gameOver();
		}else if(modeState == ModeState.GameOver){

		}
	}

	private WindowManager getWindowManager() {
		return  Racing.uiSceneManager.getCurrentScene().getWindowManager();
	}

	@Override
	public void onMessage(GameMessage msg) {
		// Type 1 carries a KeyEvent, and Back toggles pause; type 4 carries logic events; type 3
		// carries collisions, where an AABB wall hit only warns and an OBB hit with a wall or car
		// crashes.
		switch(msg.type){
		case 1:
			KeyEvent event = (KeyEvent) msg.data;
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				handlePauseEvent();
			}
			break;
		case 4:
			switch(msg.id){
			case MessageWhats.MSG_LOGIC_GAMEOVER:
				gameOver();
				break;
			case MessageWhats.MSG_LOGIC_UPDATE_SCORE_BOOST:
				GameSceneController.getInstance().getGamePanel().updateScoreBoostInfo();
				break;
			}
			break;
		case 3:
			switch(msg.id){
			case MessageWhats.MSG_AABB_COLLIDE_TO_WALL:
				showWarrning();
				break;
			case MessageWhats.MSG_OBB_COLLIDE_TO_WALL:
			case MessageWhats.MSG_OBB_COLLIDE_TO_CAR:
				switchModeState(ModeState.Crash);
				break;
			}
			break;
		}
	}

	protected void handlePauseEvent() {
		// Back does nothing during Crash or GameOver.
		if(modeState == ModeState.Pause){
			resume();
		}else  if(modeState == ModeState.Runing){
			pause();
		}else if(modeState == ModeState.Crash){

		}else if(modeState == ModeState.GameOver){

		}
	}

	private void loadMaterial() {
		// Scene, common bike, bike 01 and car materials are loaded through the shared loader, one
		// after another.
		AssetInfo ai = new AssetInfo(FileManager.getInstance().FileHandle("Materials/Scene/scene.material"));
		MaterialLoader.getInstance().load(ai);
		ai = new AssetInfo(FileManager.getInstance().FileHandle("Materials/Motos/common.material"));
		MaterialLoader.getInstance().load(ai);
		ai = new AssetInfo(FileManager.getInstance().FileHandle("Materials/Motos/moto01.material"));
		MaterialLoader.getInstance().load(ai);
		ai = new AssetInfo(FileManager.getInstance().FileHandle("Materials/Cars/cars.material"));
		MaterialLoader.getInstance().load(ai);
	}

	protected void updateCamera() {
		// Only the bike's world y is followed, while x and z are fixed; with the bike at y = 1000
		// the view points become (0, 1260, 0) and (0, 400, 600).
		Vector3f transf = Vector3f.getTemp();
		moto.getSceneNode().getWorldMatrix().getTranslation(transf);
		transf.x = 0;

		Vector3f vt1 = Vector3f.getTemp();
		Vector3f vt2 = Vector3f.getTemp();
		vt1.set(0, 260+transf.y, 0);
		vt2.set(0, -600+transf.y, 600);
		camera.setView(vt1, vt2, Vector3f.Z);
		Vector3f.releaseTemp(vt1);
		Vector3f.releaseTemp(vt2);
		Vector3f.releaseTemp(transf);
	}

	/**
	 * The offset is the seat box's local translation minus the root bone's, with y negated; a seat
	 * at (0, 10, 30) and a root at (0, 4, 20) give (0, -6, 10).
	 */
	private Vector3f getManToMotoTransform(Moto currMoto, Man man,Vector3f result){
		SceneNode box = currMoto.getSeatBox();
		BoneNode root = man.getSkeletonController().getSkeleton().getRootBone();
		result.set(box.getLocalTranslation());
		result.subtract(root.getLocalTranslation());
		result.y *=-1;
		return result;
	}
}
