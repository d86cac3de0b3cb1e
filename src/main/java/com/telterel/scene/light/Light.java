/*
 * Scene node that holds lighting colours and is tagged with SceneNodeType.Light so it can be told
 * apart from other nodes.
 */
package com.telterel.scene.light;

import com.telterel.math.Color4f;
import com.telterel.math.Vector3f;
import com.telterel.scene.SceneNode;

/**
 * Light declares the possible light informations
 * 
 *
 * helper class for light node
 */
public class Light extends SceneNode{
	private float _spotExponent;
	private float _spotCutOffAngle;
	private Vector3f _spotDirection;

	public Color4f ambient;
	public Color4f diffuse;
	public Color4f specular;
	public Color4f emissive;
	
	public Light(){
		// The default colours are a mid-grey ambient, a white diffuse, and a black specular and
		// emissive, all fully opaque.
		type = SceneNodeType.Light;
		ambient  = new Color4f(128, 128, 128, 255);
		diffuse  = new Color4f(255, 255, 255, 255);
		specular = new Color4f(  0,   0,   0, 255);
		emissive = new Color4f(  0,   0,   0, 255);
	}
}
