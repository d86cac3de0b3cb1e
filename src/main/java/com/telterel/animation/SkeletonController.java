package com.telterel.animation;

import com.telterel.Racing;
import com.telterel.core.Mesh;
import com.telterel.math.Matrix4f;
import com.telterel.scene.SceneNode;

import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * Poses a skeleton from its animation and skins the mesh from its cached unposed vertices.
 * While playing, update() follows the game clock; when stopped the last pose stays.
 */
public class SkeletonController {
	private SceneNode mMeshNode;
	private Mesh mMesh;
	private Skeleton mSkeleton;
	private Animation mAnimation;
	private boolean mPlaying = false;

	/** The mesh's geometric matrix and global matrix, as the skin data gives them. */
	public Matrix4f geometryMatrix = new Matrix4f();
	public Matrix4f globalMatrix = new Matrix4f();

	// per-vertex sums of the weighted positions and of the weights
	private float[] mSum;
	/**
	 * Sized on the first pose from the cached vertex count, so the mesh's vertex count must not
	 * change afterwards.
	 */
	private float[] mWeight;

	public SkeletonController(SceneNode meshNode, Mesh mesh, Skeleton skeleton, Animation animation) {
		mMeshNode = meshNode;
		mMesh = mesh;
		mSkeleton = skeleton;
		mAnimation = animation;
	}

	public SceneNode getMeshNode() {
		return mMeshNode;
	}

	public Mesh getMesh() {
		return mMesh;
	}

	public Skeleton getSkeleton() {
		return mSkeleton;
	}

	public Animation getAnimation() {
		return mAnimation;
	}

	/**
	 * Poses key frame i of track 0's times at once, ignoring stacks, looping and speed.
	 */
	public void setDefaultFrame(int frame) {
		// The loop flag and power are restored afterwards; the stack state stays off.
		boolean loop = mAnimation.animationLoop();
		float power = mAnimation.getAnimationPower();
		mAnimation.animationLoop(false);
		mAnimation.setAnimationStackState(false);
		mAnimation.setAnimationPower(1);
		mAnimation.BeginTime = 0;
		// With BeginTime 0 the animation's time equals the key frame's time.
		mAnimation.CurrentTime = mAnimation.AnimTracks.get(0).getKeyFrame(frame).getTime();
		pose();
		mAnimation.animationLoop(loop);
		mAnimation.setAnimationPower(power);
	}

	/**
	 * Game time in ms at which the animation starts.
	 */
	public void setInitTime(long ms) {
		mAnimation.BeginTime = ms;
	}

	public void playAnimation() {
		mPlaying = true;
	}

	/**
	 * Stops following the clock; the current pose stays.
	 */
	public void stopAnimation() {
		mPlaying = false;
	}

	public void reset() {
		mPlaying = false;
		mAnimation.BeginTime = 0;
		mAnimation.CurrentTime = 0;
		mAnimation.setAnimationStackState(false);
	}

	public void update() {
		if (mPlaying) {
			// Absolute game time; BeginTime from setInitTime marks where the animation starts.
			mAnimation.CurrentTime = Racing.game.getGameTime().getMilliSeconds();
			pose();
		}
	}

	/**
	 * Evaluates the bones and blends each linked vertex by its bones' weights (linear skinning).
	 */
	private void pose() {
		mSkeleton.update();
		float[] src = mMesh.getCachedVertices();
		// Three floats per vertex, so 300 floats are 100 vertices.
		int n = src.length / 3;
		if (mSum == null) {
			mSum = new float[n * 3];
			mWeight = new float[n];
		}
		// Cleared on every pose, since the loop below adds into them.
		Arrays.fill(mSum, 0);
		Arrays.fill(mWeight, 0);
		int mode = LinkMode.NORMALIZE.value();
		boolean modeSet = false;
		Matrix4f m = Matrix4f.getTemp();
		for (BoneNode bone : mSkeleton.getBones()) {
			if (bone.getNumLinkedControlPoints() == 0) {
				continue;
			}
			// The link mode comes from the first bone with linked points; with none, NORMALIZE
			// stays.
			if (!modeSet) {
				mode = bone.linkMode;
				modeSet = true;
			}
			// The matrix is column-major, so the translation sits in a[12], a[13] and a[14].
			float[] a = bone.getVertexTransformMatrix(geometryMatrix, globalMatrix, m).m;
			for (int k = 0; k < bone.linkIndeices.length; k++) {
				int i = bone.linkIndeices[k] * 3;
				float w = bone.weightValues[k];
				float x = src[i], y = src[i + 1], z = src[i + 2];
				mSum[i] += w * (a[0] * x + a[4] * y + a[8] * z + a[12]);
				mSum[i + 1] += w * (a[1] * x + a[5] * y + a[9] * z + a[13]);
				mSum[i + 2] += w * (a[2] * x + a[6] * y + a[10] * z + a[14]);
				mWeight[i / 3] += w;
			}
		}
		// The temp matrix goes back to the pool once the bones are done.
		Matrix4f.releaseTemp(m);
		FloatBuffer dst = mMesh.getVertices().points().buffer();
		for (int v = 0; v < n; v++) {
			float w = mWeight[v];
			for (int c = v * 3; c < v * 3 + 3; c++) {
				float p;
				// A vertex that no bone links keeps its unposed position.
				if (w == 0) {
					p = src[c];
				} else if (mode == LinkMode.NORMALIZE.value()) {
					// Weights 0.2 and 0.3 sum to 0.5, so dividing scales the sum back to full
					// weight.
					p = mSum[c] / w;
				} else {
					// TOTAL1 and ADDITIVE: the missing weight keeps the unposed position
					p = mSum[c] + (1 - w) * src[c];
				}
				// Put by absolute index; the buffer's position is not moved.
				dst.put(c, p);
			}
		}
	}
}
