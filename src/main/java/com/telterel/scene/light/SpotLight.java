package com.telterel.scene.light;

/**
 * Spotlight declares the possible spotlight informations
 * 
 *
 * helper class for spotlight node
 */
public class SpotLight extends Light{
	
}
