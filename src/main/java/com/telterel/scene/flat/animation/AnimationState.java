/*
 * Whether an animation advances; a group's round ends once every child is Stopped.
 */
package com.telterel.scene.flat.animation;

public enum AnimationState {
	Running, Stopped
}
