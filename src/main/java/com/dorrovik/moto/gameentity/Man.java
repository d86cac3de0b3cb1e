package com.dorrovik.moto.gameentity;

import com.dorrovik.moto.global.GeometryConstant;
import com.telterel.Racing;
import com.telterel.animation.SkeletonController;
import com.telterel.core.system.Time;
import com.telterel.math.Vector3f;
import com.telterel.scene.SceneNode;

public class Man extends GameEntity
{
	public Vector3f   mVelocity=new Vector3f(0,0,0);	
	public Vector3f   mAcceleration=new Vector3f();
	private float mG=9.8f;//the acceleration of free fall
	private float mGeometryCoef=400.0f;
	private boolean isCrash=false;
	private boolean isOnTheGround=false;//indicate whether the man hit the ground after the crash
	public static final int ANIMATION_START_FRAME=2;
	public static final int ANIMATION_STOP_FRAME=12;
	public static final float ANIMATION_POWER=0.65f;
	private SkeletonController mSkeletonController;
	private SceneNode mPhysicNode;

	public Man(SkeletonController controller)
	{
		mSkeletonController=controller;	
		mPhysicNode=new SceneNode("Man");
		mPhysicNode.addChild(controller.getMeshNode());
		mPhysicNode.setLocalRotation(new Vector3f(0,0,180));
	}

	public SceneNode getSceneNode()
	{
		return mPhysicNode;
	}

	public SkeletonController getSkeletonController()
	{
		return mSkeletonController;
	}

	public  void update()
	{
		mSkeletonController.update();
		Time spanTime=Racing.game.getDeltaTime();
		if(!isOnTheGround)
		{
			int frmIdx=mSkeletonController.getAnimation().AnimTracks.get(0).getCurrentKeyFrameIndex();

			// Landing needs falling motion plus either low height (z<6) or the animation reaching
			// its last frame; returning skips this frame's integration.
			if(mVelocity.z<0.0f&&(mPhysicNode.getLocalTranslation().z<6||frmIdx>=ANIMATION_STOP_FRAME))
			{
				crashToGround();
				return;
			}
		}
		else//modify the Acceleration,not the Physical Acceleration
		{
			//mAcceleration should be:
			//1.the resistance effecting
			//2.the frictional force,such as the supporting force,
			//so the Acceleration is very small at this time.
			Vector3f tempVec=Vector3f.getTemp();
			// On the ground acceleration becomes mVelocity*-0.6, opposing motion so the body
			// slides to a stop.
			this.mVelocity.scale(-0.2f,tempVec).scale(3.0f,this.mAcceleration);
			Vector3f.releaseTemp(tempVec);
		}

		//calculate the velocity of by the Acceleration
		//and map the value from game-ingame to real world,such as km/h
		Vector3f tempVec=Vector3f.getTemp();
		Vector3f tempVec1=Vector3f.getTemp();
		// Velocity gain is a*dt*3.6, converting m/s per second into km/h; e.g. a=-9.8, dt=0.1s
		// gives -3.528 km/h.
		this.mAcceleration.scale(spanTime.getSeconds(),tempVec).scale(3.6f,tempVec1);
		this.mVelocity.add(tempVec1); //v=at
		Vector3f.releaseTemp(tempVec1);
		Vector3f.releaseTemp(tempVec);

		// calculate the Displacement by the velocity
		// and map the value from real world(such as meter) to game-ingame
		tempVec=Vector3f.getTemp();
		Vector3f tempVec2=Vector3f.getTemp();
		Vector3f tempVec3=Vector3f.getTemp();
		Vector3f deltaPos=Vector3f.getTemp();

		//the game time is the hours
		//the velocity is the km/h,should be changed into meter/h
		this.mVelocity.scale(spanTime.getHours(),tempVec)
			.scale(GeometryConstant.KM_TO_M,tempVec2)
			.scale(this.mGeometryCoef,tempVec3); //s=vt
		Vector3f.Add(mPhysicNode.getLocalTranslation(),tempVec3,deltaPos);
		mPhysicNode.setLocalTranslation(deltaPos);
		Vector3f.releaseTemp(deltaPos);
		Vector3f.releaseTemp(tempVec3);
		Vector3f.releaseTemp(tempVec2);
		Vector3f.releaseTemp(tempVec);
	}

	public void crashToGround()
	{
		// Clearing vertical velocity and acceleration stops the fall; x and y velocity stay for
		// the ground slide.
		mVelocity.z=0.0f;
		mAcceleration.z=0.0f;
		mAcceleration.y=0.0f;
		mSkeletonController.stopAnimation();
		isOnTheGround=true;
	}

	public void playSkeleton()
	{
		mSkeletonController.getAnimation().setAnimationStackState(true);
		mSkeletonController.getAnimation().setAnimationPower(ANIMATION_POWER);
		// The animation clock starts at the current game time so frames count from the crash.
		mSkeletonController.setInitTime(Racing.game.getGameTime().getMilliSeconds());
		mSkeletonController.playAnimation();
	}

	public boolean isCrash()
	{
		return isCrash;
	}

	public void crash()
	{
		isCrash=true;
		// Upward launch of 7 with forward speed scaled down by 100 and lifted by 6; gravity then
		// pulls z down.
		mVelocity.z=7.0f;  //get value calibrated
		mVelocity.y=mVelocity.y/100.0f+6.0f;//get value calibrated
		mVelocity.x=mVelocity.x/100.0f;//get value calibrated
		mAcceleration.z=-mG;
		isOnTheGround=false;
		playSkeleton();
	}

	public void reset()
	{
		this.isCrash=false;
		mSkeletonController.stopAnimation();
		mSkeletonController.reset();
	}
}
