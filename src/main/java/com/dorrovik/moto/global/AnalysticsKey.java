/*
 * Holds category names that group analytics events for moto selection and for gameplay.
 */
package com.dorrovik.moto.global;

public class AnalysticsKey {
	public static String CATAGORY_SELECT_MOTO= "SelectMoto";
	public static String CATAGORY_GAME= "Game";
}
