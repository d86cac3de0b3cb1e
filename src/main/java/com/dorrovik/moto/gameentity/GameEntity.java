/*
 * Abstract base for game entities, built on the physics node, whose scene node defaults to null.
 */
package com.dorrovik.moto.gameentity;

import com.telterel.physics.PhysicsNode;
import com.telterel.scene.SceneNode;

/**
 * The base game entity
 */
public abstract class GameEntity extends PhysicsNode
{
    /**
     * Returns null unless a subclass overrides it, as Man does.
     */
    public SceneNode getSceneNode(){return null;}
}
