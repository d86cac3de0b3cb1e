/*
 * A traffic car in the racing scene: it wraps a model group in its own physics node, moves that
 * node along its facing on each update from its velocity, steers it between three lanes in two
 * steering phases, and lights its tail lamps by state. update reads the frame time, copies the
 * node matrix into StateM, applies either a straight step or a turn step, and writes the matrix
 * back to the node. locate picks lane, position, speed and color and resets state, so it runs
 * before a car drives. buildCollObject attaches a collision object whose callbacks change the
 * speeds of two touching cars and block turns into the touched lane for a few frames.
 */
package com.dorrovik.moto.gameentity;

import com.dorrovik.moto.controller.GameSceneController;
import com.dorrovik.moto.gameentity.util.RotateUtil;
import com.dorrovik.moto.global.CollectionData;
import com.dorrovik.moto.global.GeometryConstant;
import com.dorrovik.moto.global.Shared;
import com.telterel.Racing;
import com.telterel.core.system.Time;
import com.telterel.material.TextureUnitState;
import com.telterel.math.FastMath;
import com.telterel.math.Matrix4f;
import com.telterel.math.Quaternion;
import com.telterel.math.Vector3f;
import com.telterel.physics.collision.CollManager;
import com.telterel.physics.collision.CollObject;
import com.telterel.scene.Entity;
import com.telterel.scene.SceneNode;
import com.telterel.texture.Texture;

import java.util.ArrayList;

public class Car extends GameEntity implements Cloneable {

    public CollObject<Car> collObject;
    public CarManager.CarType type;
    public boolean scoreAdded = false;

    /**
     * Frames left in which a turn toward AABBTouchLane is refused; the AABB callback sets it to 4
     * and each update lowers it by one.
     */
    public int AABBTouched = 0;
    public int AABBTouchLane = -1;
    /**
     * Frame indices match the order initTailLightTextureFrame adds the red and yellow textures.
     */
    private static final int RED_LIGHT_TEXTURE_INDEX = 0;
    private static final int YELLOW_LIGHT_TEXTURE_INDEX = 1;
    // base distance ahead of the offset for cars placed on init
    private static final float mInitDistance = 2000.0f;
    // base distance ahead of the offset for cars placed in front
    private static final float mFrontDistance = 3000.0f;
    // random spread of the initial car velocity
    private static final float mSpeedDistribute = 15.0f;

    // init Velocity of car
    private float mInitSpeed = 50.0f;
    private float mMinSpeed = 30.0f;

    // Total Velocity of car
    private Vector3f mVelocity = new Vector3f(0, 60, 0);
    /**
     * Holds only a translation, reset each straight step to this frame's displacement.
     */
    private Matrix4f mTransformM = new Matrix4f();

    /**
     * Working copy of the physics node's local matrix for one update; all steering and movement is
     * applied here and then written back to the node.
     */
    private Matrix4f StateM = new Matrix4f();
    // Car State
    private CarState mState;
    private CarTurnState mTurnState;
    private int trafficLane;
    private int gearDownCount = 0;
    public SceneNode mPhysicNode;
    private SceneNode mCarBody;
    private SceneNode mTaillightL;
    private SceneNode mTaillightR;

    public boolean turnEnabled = true;
    public boolean turnTested = false;

    public boolean tobeRemove = false;

    public static enum CarState {
        Prepare, GearNormal, GearUp, GearDown, Crash, TurnLeft, TurnRight,
    }

    public static enum CarTurnState {
        ProcessOne, ProcessTwo,
    }

    /**
     * The outer node is the one physics moves, so the group's fixed 180 degree turn about z is
     * kept apart from the driving transform; tail lamps start hidden.
     */
    public Car(SceneNode groupSceneNode, SceneNode carBody) {
        // For Physic to update node;
        mPhysicNode = new SceneNode(groupSceneNode.name);
        mPhysicNode.addChild(groupSceneNode);
        groupSceneNode.setLocalRotation(new Vector3f(0, 0, 180));
        this.mCarBody = carBody;

        mTaillightL = (SceneNode) groupSceneNode.getChild("weideng_L");
        mTaillightR = (SceneNode) groupSceneNode.getChild("weideng_R");
        initTailLightTextureFrame(mTaillightL);
        initTailLightTextureFrame(mTaillightR);
        mTaillightL.setVisibility(false);
        mTaillightR.setVisibility(false);
    }

    private void initTailLightTextureFrame(SceneNode node) {
        Entity entity = (Entity) node.getNodeAttribute();
        TextureUnitState unit = entity.getMaterial().getPass(0)
                .getTextureUnit(0);
        unit.clearAllTextureFrame();
        Texture lightRedTex = Racing.textureManager.getTexture("chedeng_hong");
        Texture lightYellowTex = Racing.textureManager
                .getTexture("chedeng_huang");
        unit.addTextureFrame(lightRedTex);
        unit.addTextureFrame(lightYellowTex);
    }

    /**
     * Replaces the body's texture frames with the named textures; randomCarColorTexture later
     * picks one of these frames on each locate.
     */
    public void setColorTextures(String... textures) {
        ArrayList<Texture> textureList = new ArrayList<Texture>();
        for (String tex : textures) {
            Texture texture = Racing.textureManager.getTexture(tex);
            textureList.add(texture);
        }
        initCarColorTextureFrame(textureList);
    }

    private void initCarColorTextureFrame(ArrayList<Texture> textures) {
        Entity entity = (Entity) mCarBody.getNodeAttribute();
        TextureUnitState unit = entity.getMaterial().getPass(0)
                .getTextureUnit(0);
        unit.clearAllTextureFrame();
        for (Texture tex : textures) {
            unit.addTextureFrame(tex);
        }
    }

    @Override
    public SceneNode getSceneNode() {
        return mPhysicNode;
    }

    public SceneNode getCarBodyNode() {
        return mCarBody;
    }

    /**
     * Both lamps are hidden first, so any state other than GearDown, TurnLeft or TurnRight leaves
     * them off; GearDown shows both red, a turn shows only that side in yellow.
     */
    private void changeTailLightTexture(CarState state) {
        TextureUnitState leftUnit = ((Entity) mTaillightL.getNodeAttribute())
                .getMaterial().getPass(0).getTextureUnit(0);
        TextureUnitState rightUnit = ((Entity) mTaillightR.getNodeAttribute())
                .getMaterial().getPass(0).getTextureUnit(0);

        mTaillightL.setVisibility(false);
        mTaillightR.setVisibility(false);
        switch (state) {
            case GearDown:
                mTaillightL.setVisibility(true);
                mTaillightR.setVisibility(true);
                leftUnit.setActiveTextureFrame(RED_LIGHT_TEXTURE_INDEX);
                rightUnit.setActiveTextureFrame(RED_LIGHT_TEXTURE_INDEX);
                break;
            case TurnLeft:
                mTaillightL.setVisibility(true);
                leftUnit.setActiveTextureFrame(YELLOW_LIGHT_TEXTURE_INDEX);
                break;
            case TurnRight:
                mTaillightR.setVisibility(true);
                rightUnit.setActiveTextureFrame(YELLOW_LIGHT_TEXTURE_INDEX);
                break;
            default:
                break;
        }

    }

    private void randomCarColorTexture() {
        Entity entity = (Entity) mCarBody.getNodeAttribute();
        TextureUnitState unit = entity.getMaterial().getPass(0)
                .getTextureUnit(0);
        int count = unit.getTextureFrameCount();
        // Scales a random float by the frame count, so with 4 frames a draw of 0.6 selects frame
        // 2.
        int index = (int) (FastMath.nextRandomFloat() * count);
        chanageCarColorTexture(index);
    }

    private void chanageCarColorTexture(int index) {
        Entity entity = (Entity) mCarBody.getNodeAttribute();
        TextureUnitState unit = entity.getMaterial().getPass(0)
                .getTextureUnit(0);
        unit.setActiveTextureFrame(index);
    }

    /**
     * Does nothing when the state is unchanged, so repeated calls don't restart a turn; turnDirty
     * becomes false when a turn starts and true on GearNormal, which is how turnLeft and turnRight
     * refuse a new turn mid-lane-change.
     */
    protected void switchState(CarState newState) {
        if (this.mState != newState) {
            this.mState = newState;
            changeTailLightTexture(mState);
            switch (newState) {
                case Crash:
                    break;
                case GearDown:
                    break;
                case GearNormal:
                    turnDirty = true;
                    break;
                case GearUp:
                    break;
                case Prepare:
                    break;
                case TurnLeft:
                    mTurnState = CarTurnState.ProcessOne;
                    turnDirty = false;
                    break;
                case TurnRight:
                    mTurnState = CarTurnState.ProcessOne;
                    turnDirty = false;
                    break;

            }
        }
    }

    protected void switchTurnState(CarTurnState newState) {
        if (mState != CarState.TurnLeft && mState != CarState.TurnRight) {

        }
        if (this.mTurnState != newState) {
            this.mTurnState = newState;
        }
    }

    public void update() {
        /**
         * Game loop
         */
        Time spanTime = Racing.game.getDeltaTime();
        /**
         * Car Update
         */

        mMinSpeed = GameSceneController.getInstance().getMinSpeed() / 4 * 3;
        // A car marked for removal loses 2 speed units per update until it is no longer above
        // mMinSpeed.
        if (tobeRemove) {
            if (mVelocity.y > mMinSpeed) {
                mVelocity.y -= 2;
            }
        }

        StateM.set(mPhysicNode.getLocalMatrix());

        // A lane change runs in two phases: ProcessOne steers 16 degrees toward the new lane until
        // x passes the half-lane boundary, where trafficLane changes; ProcessTwo counter-steers 11
        // degrees until x reaches the new lane's center.
        if (mState == CarState.TurnLeft) {
            if (mTurnState == CarTurnState.ProcessOne) {
                float steerAngle = FastMath.PI / 180.0f * 16.0f;
                stepWithAngle(steerAngle, spanTime);
                if (mPhysicNode.getLocalTranslation().x <= trafficLaneXs[trafficLane]
                        - CarManager.TrafficLaneWidth / 2) {
                    switchTurnState(CarTurnState.ProcessTwo);
                    trafficLane--;
                }
            } else {
                float steerAngle = -(FastMath.PI / 180.0f * 11.0f);
                stepWithAngle(steerAngle, spanTime);
                if (mPhysicNode.getLocalTranslation().x <= trafficLaneXs[trafficLane]) {
                    // Reached the target lane center, so the car returns to straight driving and
                    // its x is snapped to that center.
                    resetAfterTure();
                }
            }
        } else if (mState == CarState.TurnRight) {
            if (mTurnState == CarTurnState.ProcessOne) {
                float steerAngle = -(FastMath.PI / 180.0f * 16.0f);
                stepWithAngle(steerAngle, spanTime);
                if (mPhysicNode.getLocalTranslation().x >= trafficLaneXs[trafficLane]
                        + CarManager.TrafficLaneWidth / 2) {
                    switchTurnState(CarTurnState.ProcessTwo);
                    trafficLane++;
                }
            } else {
                float steerAngle = FastMath.PI / 180.0f * 11.0f;
                stepWithAngle(steerAngle, spanTime);
                if (mPhysicNode.getLocalTranslation().x >= trafficLaneXs[trafficLane]) {
                    resetAfterTure();
                }
            }
        } else {
            // gearDown sets this to 4, so the red lamps stay on for four straight updates and the
            // fourth one switches back to GearNormal.
            if (gearDownCount > 0) {
                gearDownCount--;
                if (gearDownCount <= 0) {
                    switchState(CarState.GearNormal);
                }
            }
            // Speed times elapsed hours, converted by KM_TO_M and PHYSIC_TO_OPENGL, gives this
            // frame's displacement; multiplying it on the right of StateM moves the car along its
            // own facing, not along world axes.
            mVelocity.scale(spanTime.getHours() * GeometryConstant.KM_TO_M * GeometryConstant.PHYSIC_TO_OPENGL, WorldVelocity);
            mTransformM.setTranslation(WorldVelocity);
            StateM.multiply(mTransformM);
        }

        NodeTransformUtil.setNodeTransformFromMatrix(StateM, mPhysicNode);
        if (AABBTouched > 0) {
            AABBTouched--;
        }
    }

    /**
     * Switching to GearNormal first hides the turn lamp and sets turnDirty, allowing the next
     * turn; only x and z of the translation are reset, y keeps the distance travelled.
     */
    private void resetAfterTure() {
        switchState(CarState.GearNormal);
        Vector3f tempV = Vector3f.getTemp();
        StateM.getTranslation(tempV);
        StateM.setTranslation(trafficLaneXs[trafficLane], tempV.y, 0);
        Vector3f.releaseTemp(tempV);
    }

    /**
     * 按行驶方向旋转
     */
    private void stepWithAngle(float steerAngle, Time spanTime) {
        // vector from the car to the turning center for the steer angle
        TV.set(-(1.8f / FastMath.tan(steerAngle)) * 50.0f, -1.8f, 0);
        TV.scale(GeometryConstant.PHYSIC_TO_OPENGL, GeomTV);
        // Brings the turning center into the same space as StateM so the rotation below pivots
        // around it.
        StateM.multiply(GeomTV, DstTV);

        Vector3f tempV = Vector3f.getTemp();
        float deltaL = mVelocity.scale(spanTime.getHours(), tempV).length();
        Vector3f.releaseTemp(tempV);
        deltaL = deltaL * GeometryConstant.KM_TO_M;
        // Arc length over radius gives the turn in radians, converted to degrees by 57.295776; the
        // sign of steerAngle sets the direction.
        float TA = steerAngle / FastMath.abs(steerAngle) * deltaL / TV.length()
                * 57.295776f;
        RV.set(0, 0, TA);
        RotateUtil.rotateBy(DstTV, RV, StateM);
    }

    private boolean turnDirty = true;

    public void turnRight() {
        // Refuses to turn into the lane of a car touched within the last few frames.
        if (AABBTouched > 0 && AABBTouchLane == trafficLane + 1) {
            return;
        }
        if (turnDirty) {
            switchState(CarState.TurnRight);
        }
    }

    public void turnLeft() {
        if (AABBTouched > 0 && AABBTouchLane == trafficLane - 1) {
            return;
        }
        if (turnDirty) {
            switchState(CarState.TurnLeft);
        }
    }

    public static enum CarLocateMode {
        INIT, FRONT, BACK
    }

    public void locate(CarLocateMode mode) {
        locate(mode, false, null, null);
    }

    public void locate(CarLocateMode mode, boolean followCar) {
        locate(mode, followCar, null, null);
    }

    public void locate(CarLocateMode mode, boolean followCar,
                       Vector3f translate, Vector3f velocity) {
        float disZ = 0;
        int indexX = (int) (FastMath.nextRandomFloat() * 3.0f);
        if (mode == CarLocateMode.FRONT) {
            // The random index picks both the lane (index % 3) and a 200 unit row step (index /
            // 3); index 17 gives lane 2 at Shared.offset + 3000 + 5 * 200 = offset + 4000.
            int index = FastMath.nextRandomInt(0, 44);
            disZ = Shared.offset + mFrontDistance + (index / 3) * 200.0f;
            indexX = index % 3;
        } else if (mode == CarLocateMode.INIT) {
            disZ = Shared.offset + mInitDistance
                    + FastMath.nextRandomFloat() * CarManager.CarDistribution;
        }
        randomCarColorTexture();
        reset();
        trafficLane = indexX;
        mPhysicNode.setLocalRotation(Quaternion.IDENTITY);

        // Cars share one speed per lane: the first car placed in a lane with a zero entry draws 50
        // + 15 * (r - 0.5), for r = 0.8 that is 54.5, and stores it for later cars in that lane.
        if (velocity == null) {
            if (CarManager.LaneVelocitys[trafficLane] != 0) {
                mVelocity.y = CarManager.LaneVelocitys[trafficLane];
            } else {
                mVelocity.y = mInitSpeed
                        + mSpeedDistribute * (FastMath.nextRandomFloat() - 0.5f);
                CarManager.LaneVelocitys[trafficLane] = mVelocity.y;
            }
        } else {
            mVelocity.set(velocity);
        }

        if (translate == null) {
            // The lane offset goes on x and the distance ahead on y, the axis the car drives
            // along.
            mPhysicNode.setLocalTranslation(trafficLaneXs[indexX], disZ, 0);
        } else {
            mPhysicNode.setLocalTranslation(translate);
        }
    }

    public void reset() {
        switchState(CarState.GearNormal);
        turnEnabled = true;
        turnTested = false;
        scoreAdded = false;
        turnDirty = true;
        tobeRemove = false;
    }

    public void gearUp(float velocity) {
        mVelocity.y += velocity;
    }

    public void gearUp() {
        gearUp(2.0f);
    }

    /**
     * A negative amount is treated as its magnitude, and speed only drops while it is above
     * mMinSpeed. A car in the middle of a lane change slows down but finishes its turn.
     */
    public void gearDown(float velocity) {
        // gearDown only ever lowers speed, which lets the collision callbacks pass a signed
        // difference.
        if (velocity < 0) {
            velocity = -velocity;
        }
        if (mVelocity.y > mMinSpeed) {
            mVelocity.y -= velocity;
        }
        if (mState != CarState.TurnLeft && mState != CarState.TurnRight) {
            gearDownCount = 4;
            switchState(CarState.GearDown);
        }
    }

    public void gearDown() {
        gearDown(2.0f);
    }

    public void gearDownWithOutLight() {
        // Slows by 2 without touching state or lamps, and only while above half the controller's
        // minimum speed.
        if (mVelocity.y > GameSceneController.getInstance().getMinSpeed() / 2.0f) {
            mVelocity.y -= 2;
        }
    }

    public void setInitSpeed(float val) {
        mInitSpeed = val;
    }

    public void setMinSpeed(float val) {
        mMinSpeed = val;
    }

    public CarState getState() {
        return mState;
    }

    public int getTrafficLane() {
        return trafficLane;
    }

    public void buildCollObject(CollManager collMng) {
        // Speeds are changed directly through a.node and b.node, while AABBTouched and
        // AABBTouchLane are set on the car that owns this collision object.
        collObject = new CollObject<Car>(CollectionData.CarAABBWidth, CollectionData.CarAABBHeight, CollectionData.CarOBBWidth, CollectionData.CarOBBHeight) {

            @Override
            public void callbackAABB(CollObject<Car> a, CollObject<Car> b) {
                if (a.node == null || b.node == null) {
                    return;
                }
                Car.this.AABBTouched = 4;
                Car.this.AABBTouchLane = b.node.getTrafficLane();
                // Same lane: velocityD is b's speed minus a's, and the car ahead is the one with
                // the larger OBB y.
                if (a.node.getTrafficLane() == b.node.getTrafficLane()) {
                    float velocityD = b.node.mVelocity.y - a.node.mVelocity.y;
                    if (a.OBB.center.y >= b.OBB.center.y) {

                        // Speeds within 5 of each other: the front car gains 2 and the rear one
                        // loses 2 and shows red lamps; otherwise the rear car drops by a fifth of
                        // the gap, so b at 70 behind a at 50 slows by 4.
                        if (velocityD < 5 && velocityD > -5) {
                            a.node.gearUp(2);
                            b.node.gearDown(2);

                        } else {
                            b.node.gearDown(velocityD / 5);
                        }
                    } else {

                        if (velocityD < 5 && velocityD > -5) {
                            b.node.gearUp(2);
                            a.node.gearDown(2);

                        } else {
                            a.node.gearDown(-velocityD / 5);
                        }
                    }
                } else {
                    // Different lanes and one car turning: the other car's speed is set 3 above
                    // the turning car's speed when ahead of it and 3 below when behind.
                    if (a.node.getState() == CarState.TurnLeft
                            || a.node.getState() == CarState.TurnRight) {
                        if (a.OBB.center.y < b.OBB.center.y) {
                            b.node.mVelocity.y = a.node.mVelocity.y + 3;
                        } else {
                            b.node.mVelocity.y = a.node.mVelocity.y - 3;
                        }
                    } else {
                        if (b.node.getState() == CarState.TurnLeft
                                || b.node.getState() == CarState.TurnRight) {
                            if (a.OBB.center.y < b.OBB.center.y) {
                                a.node.mVelocity.y = b.node.mVelocity.y - 3;
                            } else {
                                a.node.mVelocity.y = b.node.mVelocity.y + 3;
                            }

                        }
                    }
                }
            }

            @Override
            public void callbackOBB(CollObject<Car> a, CollObject<Car> b) {
                if (a.node == null || b.node == null) {
                    return;
                }
                // Overlapping boxes: the rear car drops to 20 below the front car and the front
                // car gains 3; if that puts the rear under mMinSpeed, with min 30 and front 40,
                // the rear becomes 30 and the front 50.
                if (a.OBB.center.y <= b.OBB.center.y) {
                    a.node.mVelocity.y = b.node.mVelocity.y - 20;
                    b.node.mVelocity.y += 3;
                    if (a.node.mVelocity.y < Car.this.mMinSpeed) {
                        a.node.mVelocity.y = Car.this.mMinSpeed;
                        b.node.mVelocity.y = Car.this.mMinSpeed + 20;
                    }
                } else {

                    b.node.mVelocity.y = a.node.mVelocity.y - 20;
                    a.node.mVelocity.y += 3;
                    if (b.node.mVelocity.y < Car.this.mMinSpeed) {
                        b.node.mVelocity.y = Car.this.mMinSpeed;
                        a.node.mVelocity.y = Car.this.mMinSpeed + 20;
                    }
                }
            }

            @Override
            public void update() {
                Vector3f tmp = Vector3f.getTemp();
                // AABB update,must update position
                AABB.setPostion(node.getSceneNode().getLocalTranslation());
                Vector3f.releaseTemp(tmp);
                // OBB update,rotate
                OBB.transform(node.getSceneNode().getLocalMatrix());
            }

        };

        collObject.bindNode(this);
    }

    // shared scratch values
    static Matrix4f RM = new Matrix4f();
    static Vector3f RV = new Vector3f();
    static Matrix4f TM = new Matrix4f();
    static Vector3f TV = new Vector3f();
    static Vector3f DstTV = new Vector3f();
    static Vector3f GeomTV = new Vector3f();
    static Vector3f WorldVelocity = new Vector3f();

    /**
     * Lane centers by index: lane 0 at minus one lane width, lane 1 at zero, lane 2 at plus one
     * lane width.
     */
    static final private float trafficLaneXs[] = new float[]{-CarManager.TrafficLaneWidth,
            0, CarManager.TrafficLaneWidth,};

    @Override
    public Car clone() {
        // The group is the physics node's first child and the body its second child; the new Car
        // gets fresh default state and only the type is copied, so locate is still needed.
        SceneNode group = (SceneNode) mPhysicNode.getChild(0);
        group = group.cloneWithMaterial();
        SceneNode body = (SceneNode) group.getChild(1);
        Car car = new Car(group, body);
        car.type = type;
        return car;
    }

}
