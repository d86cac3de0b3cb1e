package com.telterel.scene.flat.animation;

/**
 * Marker for listeners of a BaseAnimation; sub-interfaces add the callbacks they need.
 */
public interface IAnimationListener {
}
