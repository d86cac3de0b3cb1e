/*
 * Simulates one player motorbike: a configuration row chosen by index supplies the handling
 * coefficients and flame textures, and the scene group is wrapped in a physics node. Each frame,
 * updateImpl turns the gear state into acceleration and integrates velocity in km/h into a
 * position. It then writes that position, plus any steering or crash rotation, into the physics
 * node. switchMotoState drives the visible effects and loop sounds; gearUp and gearNormal ignore
 * requests once crashed, so only reset leaves Crash. buildCollObject wires a collision object that
 * reads the physics node's world matrix and reports wall and car hits as messages.
 */
package com.dorrovik.moto.gameentity;

import android.util.Log;

import com.dorrovik.moto.gameentity.util.RotateUtil;
import com.dorrovik.moto.global.CollectionData;
import com.dorrovik.moto.global.GeometryConstant;
import com.dorrovik.moto.global.Shared;
import com.dorrovik.moto.global.Sounds;
import com.dorrovik.moto.message.MessageWhats;
import com.telterel.Racing;
import com.telterel.core.system.Time;
import com.telterel.material.TextureUnitState;
import com.telterel.math.FastMath;
import com.telterel.math.Matrix4f;
import com.telterel.math.Quaternion;
import com.telterel.math.Vector3f;
import com.telterel.messagesystem.GameMessage;
import com.telterel.messagesystem.MessageManager;
import com.telterel.physics.collision.CollManager;
import com.telterel.physics.collision.CollObject;
import com.telterel.scene.Entity;
import com.telterel.scene.SceneNode;
import com.telterel.texture.Texture;

public class Moto extends GameEntity {
    /**
     * Null until the first switchMotoState call; updateImpl with a null state applies no gear
     * acceleration.
     */
    private Car.CarState mState;
    /**
     * Acceleration in metres per second squared; updateImpl multiplies it by 3.6 to get km/h per
     * second. Gear states set only y, while a crash sets both axes through mResistance.
     */
    private Vector3f mAcceleration;
    private Vector3f mResistance;

    public Vector3f mAccelerationWC;
    public Vector3f mVelocityWC;
    public Vector3f mPositionWC;
    private float mMaxAngle;
    private Matrix4f mTransformM;
    
    private SceneNode mFrontWheel, mTrailingWheel, mMoto, mShadow, mWakeFlame, mAirFlow, mPhysicsNode, mSeatBox;
    private float mSteerAngle;
    /**
     * Velocity in km/h. Outside a crash, the gear states hold y between MinSpeed and MaxSpeed, and
     * x is the sideways speed derived from the steer angle. The initial value here is replaced by
     * reset.
     */
    public Vector3f velocity = new Vector3f(0, -90, 0);
    private MotoConfigureData mConfigurData;

    float newSteerAngle;
    /**
     * RotateM holds the steering or crash rotation; WorldM is rebuilt each frame as TM times
     * RotateM.
     */
    private Matrix4f WorldM, RotateM;
    /**
     * Accumulated position in render units, cleared by reset; its y is published through
     * Shared.offset.
     */
    private Vector3f postion;
    /**
     * Scratch objects reused by every updateImpl call instead of being taken from the temp pool.
     */
    private Matrix4f TM;
    private Vector3f TV, RV;

    /**
     * Speed bounds in km/h, static and mutable, so every Moto instance shares them.
     */
    public static float MinSpeed = 70;
    public static float MaxSpeed = 120;

    public CollObject<Moto> mCollObject;

    /**
     * The index selects a row of MotoDatas.ALL_MOTOS, and an out-of-range index throws there; the
     * state stays null until reset or a gear call.
     */
    public Moto(SceneNode object, int index) {
        mAcceleration = new Vector3f();
        mResistance = new Vector3f();
        mAccelerationWC = new Vector3f();
        mVelocityWC = new Vector3f(0, 56, 0);
        mPositionWC = new Vector3f();
        mMaxAngle = 0.2617994f;
        mTransformM = new Matrix4f();
        newSteerAngle = 0;
        WorldM = new Matrix4f();
        RotateM = new Matrix4f();
        postion = new Vector3f();
        TM = new Matrix4f();
        TV = new Vector3f();
        RV = new Vector3f();
        
        setMotoGroup(object, index);
    }

    /**
     * Child 0 is always the group added by setMotoGroup, because the physics node is created fresh
     * with that single child.
     */
    public SceneNode getMotoGroup() {
        return (SceneNode) this.mPhysicsNode.getChild(0);
    }

    @Override
    public SceneNode getSceneNode() {
        return mPhysicsNode;
    }

    public SceneNode getAirFlow() {
        return mAirFlow;
    }

    public SceneNode getBlaze() {
        return mWakeFlame;
    }

    public SceneNode getShadow() {
        return mShadow;
    }

    public SceneNode getBody() {
        return mMoto;
    }

    public SceneNode getSeatBox() {
        return mSeatBox;
    }

    public MotoConfigureData getConfigureData() {
        return mConfigurData;
    }

    public void setMotoGroup(SceneNode groupNode, int index) {
        MotoConfigureData data = MotoDatas.ALL_MOTOS[index];
        this.mConfigurData = data;

        // The new wrapper node receives the per-frame physics transform, so the group's own
        // 90-degree z rotation below stays as a fixed local offset underneath it.
        mPhysicsNode = new SceneNode("Moto_Physic");
        mPhysicsNode.clearChildren();
        mPhysicsNode.addChild(groupNode);
        groupNode.setLocalRotation(new Vector3f(0, 0, 90));

        this.mFrontWheel = (SceneNode) groupNode.getChild(MotoConfigureData.FRONT_TIRE_NAME);
        this.mTrailingWheel = (SceneNode) groupNode.getChild(MotoConfigureData.BACK_TIRE_NAME);
        this.mMoto = (SceneNode) groupNode.getChild(MotoConfigureData.BODY_NAME);
        this.mAirFlow = (SceneNode) groupNode.getChild(MotoConfigureData.JIASU_NAME);
        this.mAirFlow.setVisibility(false);
        this.mWakeFlame = (SceneNode) groupNode.getChild(MotoConfigureData.GAS_NAME);
        this.mWakeFlame.setVisibility(false);
        this.mShadow = (SceneNode) groupNode.getChild(MotoConfigureData.SHADOW_NAME);
        this.mSeatBox = (SceneNode) groupNode.getChild(MotoConfigureData.MAN_LOCATE_BOX_NAME);

        // Texture unit 0 of the flame's first pass is refilled with the configured gas textures in
        // array order; updateWakeFlame cycles through these frames.
        TextureUnitState unit0 = ((Entity) this.mWakeFlame.getNodeAttribute()).getMaterial().getPass(0)
                .getTextureUnit(0);
        unit0.clearAllTextureFrame();

        for (String name : this.mConfigurData.gasTextureNames) {
            Texture t = Racing.textureManager.getTexture(name);
            unit0.addTextureFrame(t);
        }
    }

    public void setWheelSpinner(float steer) {
        // Averages the new target with the previous angle to smooth input; e.g. controlCoef 5,
        // steer 1 and a previous angle of 0 give (0.05 + 0) / 2 = 0.025.
        mSteerAngle = (mConfigurData.controlCoef / 100f * steer + mSteerAngle) / 2;
    }

    public Car.CarState getState() {
        return mState;
    }

    /**
     * Effects and loop sounds change only on a real transition, so repeating the current state
     * replays nothing. Crash also hides the shadow, which only reset shows again.
     */
    public void switchMotoState(Car.CarState newState) {
        if (this.mState != newState) {
            this.mState = newState;
            switch (this.mState) {
            case GearNormal:
                this.mWakeFlame.setVisibility(false);
                this.mAirFlow.setVisibility(false);
                Shared.gameManager().playSound(Sounds.GearNormalLoop);
                break;
            case GearUp:
                this.mWakeFlame.setVisibility(true);
                this.mAirFlow.setVisibility(true);
                Shared.gameManager().playSound(Sounds.GearUpLoop);
                break;
            case Crash:
                this.mWakeFlame.setVisibility(false);
                this.mAirFlow.setVisibility(false);
                this.mShadow.setVisibility(false);
                break;
            default:
                break;
            }
        }
    }

    public void gearUp() {
        if (mState != Car.CarState.Crash) {
            switchMotoState(Car.CarState.GearUp);
        }
    }

    public void gearNormal() {
        if (mState != Car.CarState.Crash) {
            switchMotoState(Car.CarState.GearNormal);
        }
    }

    /**
     * Calls switchMotoState directly, so it bypasses the crash guard in gearNormal. It then runs
     * one updateImpl with a new Time, so the physics node is moved right away rather than on the
     * next frame.
     */
    public void reset() {
        switchMotoState(Car.CarState.GearNormal);

        mSteerAngle = 0;
        resetWheel(this.mFrontWheel);
        velocity.x = 0;
        velocity.y = MinSpeed;
        RotateM.identity();
        postion.clear();
        Shared.offset = 0;

        mShadow.setVisibility(true);
        updateImpl(new Time());
    }

    /**
     * Sounds and the velocity cut apply on every call; e.g. (10, 90) becomes (-2, 6). The -90
     * degree y rotation is added to RotateM only on the transition into Crash.
     */
    public void crash() {
        Shared.gameManager().playSound(Sounds.GearDownLoop);
        Shared.gameManager().playSound(Sounds.CrashShort);
        resetWheel(this.mFrontWheel);
        velocity.x = -velocity.x / 5;
        velocity.y = velocity.y / 15;
        if (mState != Car.CarState.Crash) {
            Vector3f TV = Vector3f.getTemp();
            Vector3f RV = Vector3f.getTemp();
            TV.set(0, 0, 0);
            RV.set(0, -90, 0);
            RotateUtil.rotateBy(TV, RV, RotateM);
            Vector3f.releaseTemp(TV);
            Vector3f.releaseTemp(RV);
        }
        switchMotoState(Car.CarState.Crash);
    }

    @Override
    public void update() {

        Time spanTime = Racing.game.getDeltaTime();
        updateImpl(spanTime);
    }

    public void updateImpl(Time spanTime) {
        // In a crash, acceleration is -0.2 times the current velocity, so speed decays toward zero
        // instead of being clamped.
        if (mState == Car.CarState.Crash) {
            velocity.scale(-0.2f, mResistance);
            mResistance.scale(1, mAcceleration);
        } else {
            // GearUp accelerates by accelerationCoef until MaxSpeed, and GearNormal brakes by
            // brakeCoef down to MinSpeed; reaching either bound clamps the speed and zeroes y
            // acceleration.
            if (mState == Car.CarState.GearUp) {
                if (velocity.y < MaxSpeed) {
                    mAcceleration.y = mConfigurData.accelerationCoef;
                } else {
                    velocity.y = MaxSpeed;
                    mAcceleration.y = 0;
                }
            } else if (mState == Car.CarState.GearNormal) {
                if (velocity.y > MinSpeed) {
                    mAcceleration.y = -mConfigurData.brakeCoef;
                } else {
                    velocity.y = MinSpeed;
                    mAcceleration.y = 0;
                }
            }
        }
        Vector3f tempV = Vector3f.getTemp();
        // With a coefficient of 5 and a 0.02 s frame, 5 * 3.6 * 0.02 adds 0.36 km/h.
        velocity.add(mAcceleration.scale(3.6f * spanTime.getSeconds(), tempV));

        // Metres travelled this frame: km/h times hours gives km, then KM_TO_M. The length
        // includes sideways x, and only the rear wheel is rolled.
        float dist = velocity.scale(spanTime.getHours(), tempV).length() * GeometryConstant.KM_TO_M;
        addWheelRollDistance(this.mTrailingWheel, dist);

        Vector3f.releaseTemp(tempV);

        // A steer angle below 0.004 counts as centred. For 0.025, sideways speed becomes -2.25
        // km/h, and RotateM is rebuilt as a 2.86-degree y rotation with offset (0, 0, -44), then a
        // 1.79-degree z rotation with offset (0, -60, 0).
        if (FastMath.abs(mSteerAngle) > 0.004) {
            // During a crash, neither branch touches velocity.x or RotateM, so the crash rotation
            // persists.
            if (mState != Car.CarState.Crash) {
                velocity.x = -mSteerAngle * 90;

                RotateM.identity();
                TV.set(0, 0, -44);
                RV.set(0, mSteerAngle * 57.295776f / 0.5f, 0);
                RotateUtil.rotateBy(TV, RV, RotateM);
                TV.set(0, -60, 0);
                RV.set(0, 0, mSteerAngle * 57.295776f / 0.8f);
                RotateUtil.rotateBy(TV, RV, RotateM);
            }
        } else {
            if (mState != Car.CarState.Crash) {
                velocity.x = 0;
                resetWheel(this.mFrontWheel);
                RotateM.identity();
            }
        }
        Vector3f tempv = Vector3f.getTemp();
        // Position advances by velocity times the frame's hours, converted from km to metres and
        // then to render units.
        postion.add(velocity.scale(spanTime.getHours() * GeometryConstant.KM_TO_M * GeometryConstant.PHYSIC_TO_OPENGL, tempv));
        Vector3f.releaseTemp(tempv);
        TM.setTranslation(postion);
        // The combined matrix is split back into translation and rotation on the physics node,
        // which the collision object reads.
        Matrix4f.multiply(TM, RotateM, WorldM);
        NodeTransformUtil.setNodeTransformFromMatrix(WorldM, mPhysicsNode);
        Shared.offset = postion.y;
        if (mState != Car.CarState.Crash) {
            updateAirFlow();
            updateWakeFlame();
        }
    }

    public void buildCollObject(CollManager collMng) {
        // Each hit is posted to the MessageManager rather than handled here; a null B stands for a
        // wall.
        mCollObject = new CollObject<Moto>(CollectionData.MotoAABBWidth, CollectionData.MotoAABBHeight, CollectionData.MotoOBBWidth,CollectionData.MotoOBBHeight) {

            @Override
            public void callbackAABB(CollObject<Moto> A, CollObject<Moto> B) {
                if (B == null) {
                    GameMessage msg = GameMessage.obtainMessage(3, MessageWhats.MSG_AABB_COLLIDE_TO_WALL);
                    MessageManager.getInstance().sendMessage(msg);
                }

            }

            @Override
            public void callbackOBB(CollObject<Moto> A, CollObject<Moto> B) {
                if (B == null) {
                    GameMessage msg = GameMessage.obtainMessage(3, MessageWhats.MSG_OBB_COLLIDE_TO_WALL);
                    MessageManager.getInstance().sendMessage(msg);
                } else if (B.getCollEnabled() && B.getCallbackEnabled()) {
                    GameMessage msg = GameMessage.obtainMessage(3, MessageWhats.MSG_OBB_COLLIDE_TO_CAR);
                    MessageManager.getInstance().sendMessage(msg);
                } else {
                    Log.e("RacingMoto", "unexpected collids.");
                }

            }

            // Moves the AABB to the physics node's world translation and transforms the OBB by its
            // full world matrix, so boxes lag unless this runs after updateImpl.
            @Override
            public void update() {
                Vector3f tmp = Vector3f.getTemp();
                this.AABB.setPostion(this.node.getSceneNode().getWorldMatrix().getTranslation(tmp));
                Vector3f.releaseTemp(tmp);
                this.OBB.transform(this.node.getSceneNode().getWorldMatrix());

            }

        };

        // Binding this Moto makes node.getSceneNode() return the physics node.
        this.mCollObject.bindNode(this);
    }

    int airFlowAngleIndex = 0;
    int flameFrameIndex = 0;

    float[] airFlowAngles = new float[] { 0, 5 };
    float flameFrame = 0;

    /**
     * Each call flips the air-flow node between 0 and 5 degrees about x, so it alternates every
     * frame.
     */
    private void updateAirFlow() {
        airFlowAngleIndex++;
        if (airFlowAngleIndex > 1)
            airFlowAngleIndex = 0;
        Vector3f tempR =Vector3f.getTemp();
        tempR.set(airFlowAngles[airFlowAngleIndex], 0, 0);
        mAirFlow.setLocalRotation(tempR);
        Vector3f.releaseTemp(tempR);
    }

    /**
     * Advances 0.8 frames per call and wraps at the frame count; with two textures the frames
     * shown run 0, 1, 0, 0, 1, 0.
     */
    private void updateWakeFlame() {
        Entity whFlame = (Entity) mWakeFlame.getNodeAttribute();
        TextureUnitState unit0 = whFlame.getMaterial().getPass(0).getTextureUnit(0);
        flameFrame += 0.8f;
        if (flameFrame >= unit0.getTextureFrameCount()) {
            flameFrameIndex = 0;
            flameFrame = 0;
        }
        flameFrameIndex = (int) flameFrame;
        unit0.setActiveTextureFrame(flameFrameIndex);
    }

    private void resetWheel(SceneNode wheel) {
        wheel.setLocalRotation(Quaternion.IDENTITY);
    }

    /**
     * Converts arc length to an angle by dividing by 0.23 and turning radians into degrees; e.g.
     * 0.05 m gives about -12.5 degrees. It replaces the x angle rather than adding to it and keeps
     * the other angles.
     */
    private void addWheelRollDistance(SceneNode wheel, float dist) {

        Quaternion tempQ = Quaternion.getTemp();
        Vector3f tempV = Vector3f.getTemp();

        float angle = dist/ 0.23f * 57.295776f;
        wheel.getLocalRotation().toAngles(tempV);
        tempV.x = -angle;
        wheel.setLocalRotation(tempV);
        Quaternion.releaseTemp(tempQ);
        Vector3f.releaseTemp(tempV);
    }
}
