package com.dorrovik.moto.gameentity;

import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.global.Level;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.ui.widget.TutorialPanel;
import com.telterel.file.FileManager;
import com.telterel.math.FastMath;
import com.telterel.model.parser.fbx.FBXParser;
import com.telterel.physics.collision.CollManager;
import com.telterel.scene.SceneNode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Traffic: keeps the level's number of cars of each type on the road ahead of the bike, lets
 * them change lanes, scores overtakes and takes cars far behind the bike off the road for reuse.
 */
public class CarManager {

	/**
	 * The five car types, in the order of Level.carCount; each names its group in the car model
	 * file and the body textures its cars are painted with at random.
	 */
	public static enum CarType {
		Sedan("Group_sedan", "sanxiangche_bai", "sanxiangche_taxi", "sanxiangche_paochei"),
		Taxi("Group_taxi", "TAXI"),
		Pickup("Group_pickup", "Pickup_qing", "Pickup_huang", "Pickup_cheng"),
		Suv("Group_suv", "suv_lv", "suv_zi", "suv_lan"),
		Truck("Group_truck", "weiyi");

		private final String groupName;
		private final String[] colorTextures;

		private CarType(String groupName, String... colorTextures) {
			this.groupName = groupName;
			this.colorTextures = colorTextures;
		}
	}

	/** Lane centres are -W, 0 and W; the walls are at -198 and 198. */
	public static float TrafficLaneWidth = 132f;
	/** Spread of the cars placed ahead when a run starts. */
	public static float CarDistribution = 4000f;
	/** Speed of each lane, set by the first car placed in it; 0 means not set yet. */
	public static float[] LaneVelocitys = new float[3];

	private static final String CAR_MODEL_FILE = "Models/Cars/cars.data";
	// A car this far behind the bike is out of sight and leaves the road.
	private static final float REMOVE_DISTANCE = 1000f;
	// A car decides once about changing lanes when it is this close ahead of the bike.
	private static final float TURN_TEST_DISTANCE = 1500f;

	private CollManager mCollManager;
	private SceneNode mRootNode = new SceneNode("Cars");
	/**
	 * Indexed by CarType ordinal; filled by buildCars, which must run before addCar.
	 */
	private Car[] mTemplates = new Car[CarType.values().length];
	private ArrayList<Car> mActiveCars = new ArrayList<Car>();
	/**
	 * Recycled cars of every type; addCar takes the first one of the type asked for.
	 */
	private ArrayList<Car> mFreeCars = new ArrayList<Car>();

	private int[] mCarCount = new int[CarType.values().length];
	private float mTurnProbability;
	private float mInitSpeed = 50f;

	public CarManager(CollManager collManager) {
		mCollManager = collManager;
	}

	/**
	 * Parses the car models and builds one template car per type; road cars are cloned from them.
	 */
	public void buildCars() {
		FBXParser parser = FBXParser.getInstance();
		parser.parse(FileManager.getInstance().FileHandle(CAR_MODEL_FILE));
		for (CarType type : CarType.values()) {
			SceneNode group = parser.getNode(type.groupName);
			// Child 1 of the type's group goes to Car with the group, so every group in the model
			// file needs at least two children.
			Car car = new Car(group, (SceneNode) group.getChild(1));
			car.setColorTextures(type.colorTextures);
			car.type = type;
			mTemplates[type.ordinal()] = car;
		}
	}

	/**
	 * Kept at identity: cars collide with their local matrices.
	 */
	public SceneNode getSceneNode() {
		return mRootNode;
	}

	public void update() {
		float bikeY = Shared.offset;
		// Walks backwards because recycleCar removes from mActiveCars during the loop; cars not
		// yet visited keep their indices.
		for (int i = mActiveCars.size() - 1; i >= 0; i--) {
			Car car = mActiveCars.get(i);
			car.update();
			float y = car.getSceneNode().getLocalTranslation().y;
			// Larger y is further along the road; a car below the bike's y has been passed.
			if (y < bikeY) {
				// Scored once per car, so a car that falls behind the bike again is not scored
				// twice.
				if (!car.scoreAdded) {
					car.scoreAdded = true;
					// Once passed it slows down, so it stays behind.
					car.tobeRemove = true;
					TutorialPanel.CarOverTaked = true;
					GameSceneController.getInstance().addOverTakeScore(car);
				}
				if (y < bikeY - REMOVE_DISTANCE) {
					recycleCar(car);
				}
			} else if (!car.turnTested && y - bikeY < TURN_TEST_DISTANCE) {
				car.turnTested = true;
				if (car.turnEnabled && FastMath.nextRandomFloat() < mTurnProbability) {
					turn(car);
				}
			}
		}
		// Tops up each type to the level's count with cars placed ahead; a target of 3 with 1
		// active adds 2.
		for (CarType type : CarType.values()) {
			for (int n = countActiveCars(type); n < mCarCount[type.ordinal()]; n++) {
				addCar(type).locate(Car.CarLocateMode.FRONT);
			}
		}
	}

	/**
	 * Takes every car off the road and places the level's cars ahead of the bike again.
	 */
	public void restart() {
		for (int i = mActiveCars.size() - 1; i >= 0; i--) {
			recycleCar(mActiveCars.get(i));
		}
		// Lane speeds are cleared so the first car placed in each lane sets it anew.
		Arrays.fill(LaneVelocitys, 0);
		for (CarType type : CarType.values()) {
			for (int n = 0; n < mCarCount[type.ordinal()]; n++) {
				addCar(type).locate(Car.CarLocateMode.INIT);
			}
		}
	}

	/**
	 * Copies the level's car counts and lane-change chance. Cars start 10 below the bike's
	 * minimum speed (60 on the first level gives the cars' own 50); lanes take new speeds.
	 */
	public void updateLevel(Level level) {
		for (int i = 0; i < mCarCount.length; i++) {
			// Copied, so later changes to the level's array do not reach the traffic.
			mCarCount[i] = level.carCount[i];
		}
		mTurnProbability = level.turnProbability;
		mInitSpeed = level.minVelocity - 10;
		Arrays.fill(LaneVelocitys, 0);
	}

	public void removeCar(Car car) {
		// Ignores cars not on the road, so a car never enters the free list twice.
		if (mActiveCars.contains(car)) {
			recycleCar(car);
		}
	}

	/**
	 * Puts a car of the type on the road, reused if one is free; the caller places it.
	 */
	public Car addCar(CarType type) {
		Car car = null;
		for (int i = 0; i < mFreeCars.size(); i++) {
			if (mFreeCars.get(i).type == type) {
				car = mFreeCars.remove(i);
				break;
			}
		}
		if (car == null) {
			// Only new clones build a collision object; a reused car keeps its own.
			car = mTemplates[type.ordinal()].clone();
			car.buildCollObject(mCollManager);
		}
		// Set for reused cars too, so they take the current level's speed.
		car.setInitSpeed(mInitSpeed);
		mActiveCars.add(car);
		mRootNode.addChild(car.getSceneNode());
		// Added again each time, since recycleCar removed it.
		mCollManager.addCollObject(car.collObject);
		return car;
	}

	private void recycleCar(Car car) {
		mActiveCars.remove(car);
		mRootNode.removeChild(car.getSceneNode());
		mCollManager.removeCollObject(car.collObject);
		mFreeCars.add(car);
	}

	private int countActiveCars(CarType type) {
		int count = 0;
		for (int i = 0; i < mActiveCars.size(); i++) {
			if (mActiveCars.get(i).type == type) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Lane 0 can only turn right (+x) and lane 2 only left; the middle lane picks a side.
	 */
	private void turn(Car car) {
		// Lane centres are -132, 0 and 132; the walls at 198 leave half a lane, 66, beyond each
		// outer centre.
		int lane = car.getTrafficLane();
		if (lane == 0 || (lane == 1 && FastMath.nextRandomFloat() < 0.5f)) {
			car.turnRight();
		} else {
			car.turnLeft();
		}
	}
}
