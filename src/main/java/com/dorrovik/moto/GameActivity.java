package com.dorrovik.moto;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import aurelienribon.tweenengine.TweenManager;

import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.gms.GameHelper;
import com.dorrovik.moto.ui.SceneFactory;
import com.dorrovik.moto.ui.WindowFactory;
import com.dorrovik.moto.widget.MenuManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.raldalin.core.Adunion;
import com.tapjoy.TapjoyConnect;
import com.telterel.BaseActivity;
import com.telterel.Racing;
import com.telterel.file.FileManager;
import com.telterel.messagesystem.MessageManager;
import com.telterel.sound.SoundFactory;
import com.telterel.sound.SoundType;
import com.telterel.texture.TextureManager;
import com.telterel.ui.scene.SceneViewManager;
import com.telterel.ui.scene.UISceneManager;

/**
 * The game's only activity: it sets up the engine holders, the GL view and the outside services,
 * feeds the accelerometer to the race and hands activity pause and resume to the race.
 */
public class GameActivity extends BaseActivity implements SensorEventListener {
	private static final String ANALYTICS_TRACKING_ID = "moto-tracker";
	private static final String TAPJOY_APP_ID = "moto";
	private static final String TAPJOY_SECRET_KEY = "moto-secret";
	/** Ad placement shown when a run is over. */
	private static final String INTERSTITIAL_PLACEMENT = "gameexit";

	private Tracker mTracker;
	private GameHelper mGameHelper;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView at the end of this method; the platform refuses window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The screen stays on while this window is shown, without a wake lock.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Each holder is set before its first reader; everything but Racing.gl and Racing.scene
		// must exist before the GL thread's first frame.
		Racing.app = this;
		// Built here so that it runs on the main looper.
		Shared.handler = new RacingHandler();
		// init must run before the getInstance call below reads the instance.
		FileManager.init(this);
		Racing.fileManager = FileManager.getInstance();
		// Touch and key messages, and Driver's messages sent from SharedPrefs.ensureInit.
		Racing.messageManager = MessageManager.getInstance();
		Racing.textureManager = TextureManager.getInstance();
		SharedPrefs.ensureInit(this);
		// Windows and scene views kill their tweens from their constructors.
		Racing.tweenManager = new TweenManager();
		// Every sound in Sounds.ALL_SOUNDS is handed to the factory at startup.
		Racing.sondManager = SoundFactory.getInstance(this, Sounds.ALL_SOUNDS);

		// OpenGL ES 1.x: RacingGraphics renders through GLES1Renderer.
		GLSurfaceView view = new GLSurfaceView(this);
		Racing.graphics = new RacingGraphics(this, view) {
			@Override
			public void create() {
				super.create();
				// The font group is loaded by super.create; the cover screen has no text, so the
				// fonts are ready before the first text view.
				createFonts();
			}
		};
		// Needs Racing.graphics set just above and must precede SceneViewManager.getInstance
		// below.
		initDisplayWidthHeight();
		// Its stage reads Racing.graphics' size.
		Racing.sceneViewManager = SceneViewManager.getInstance();
		Racing.uiSceneManager = UISceneManager.getInstance();
		// Bound here, before the first frame can switch scenes.
		Racing.uiSceneManager.bindSceneFactory(SceneFactory.getInstance());
		Racing.windowFactory = WindowFactory.getInstance();

		MenuManager menuManager = new MenuManager(this);
		// The menu's textures go into the shared texture manager set above.
		menuManager.registerTexture(Racing.textureManager);
		Shared.menuManager(menuManager);

		// Its constructor parses and registers texture groups, so Racing.textureManager must
		// already be set.
		GameManager gameManager = new GameManager();
		Shared.gameManager(gameManager);
		Racing.game = gameManager;

		mTracker = GoogleAnalytics.getInstance(this).newTracker(ANALYTICS_TRACKING_ID);
		mGameHelper = new GameHelper(this);
		TapjoyConnect.requestTapjoyConnect(this, TAPJOY_APP_ID, TAPJOY_SECRET_KEY);
		// The first call is made with the activity itself; showInterstitial and the banner calls
		// reach it again later.
		Adunion.getInstance(this);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Null on a device without an accelerometer.
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// Attached last, so the GL thread starts only after every holder above is set.
		setContentView(view);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGameHelper.onStart();
	}

	@Override
	protected void onStop() {
		// Disconnected before super.onStop, the reverse of onStart's order.
		mGameHelper.onStop();
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Runs while the GL thread is still paused, since it pushes windows.
		GameSceneController.getInstance().onActivityResume();
		super.onResume();
		// Registered only while resumed; events arrive on the main thread, since no handler is
		// given.
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		// Unregistered first, so no tilt reaches the race while paused and the sensor does not run
		// in the background.
		mSensorManager.unregisterListener(this);
		super.onPause();
		// By now the game and the GL thread are paused.
		GameSceneController.getInstance().onActivityPause();
	}

	/**
	 * The portrait x axis steers: about -9.8 (right side down) to 9.8 (left side down).
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		GameSceneController.getInstance().setXAcc(event.values[0]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public Tracker getTracker() {
		return mTracker;
	}

	public GameHelper getGameHelper() {
		return mGameHelper;
	}

	/**
	 * Runs on the UI thread (RacingHandler). A looping sound stops the other loops first, so one
	 * engine sound plays at a time.
	 */
	public void playSound(SoundType type) {
		if (!type.isEffect()) {
			// isEffect false marks a looping sound.
			Racing.sondManager.stopAll();
		}
		Racing.sondManager.playSound(type);
	}

	public void stopAllSound() {
		Racing.sondManager.stopAll();
	}

	/**
	 * Called from the GL thread when a run is over; paying players see no ads.
	 */
	public void showInterstitial() {
		// Checked on the calling thread, so a paid player's request never reaches the UI thread.
		if (SharedPrefs.isPaid()) {
			return;
		}
		// The ad library is called on the UI thread; this method is called from the GL thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Adunion.getInstance(GameActivity.this).showInterstitialAd(INTERSTITIAL_PLACEMENT);
			}
		});
	}
}
