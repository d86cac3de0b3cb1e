/*
 * Defines integer message codes for collision, game logic, store, loading and window events. Each
 * code must stay distinct from the others.
 */
package com.dorrovik.moto.message;

public class MessageWhats {

	// collision
	public static final int MSG_AABB_COLLIDE_TO_WALL = 0;
	public static final int MSG_OBB_COLLIDE_TO_WALL = 1;
	public static final int MSG_OBB_COLLIDE_TO_CAR = 2;

	// controller
	public static final int MSG_LOGIC_GAMEOVER = 3;
	public static final int MSG_LOGIC_UPGRADE_ACC = 4;
	public static final int MSG_LOGIC_UPGRADE_DEC = 5;
	public static final int MSG_LOGIC_UPGRADE_STEER = 6;
	public static final int MSG_LOGIC_TUTORIAL_END = 7;
	/**
	 * The logic codes jump from 7 to 12, since 9 to 11 belong to the window group below.
	 */
	public static final int MSG_LOGIC_UPDATE_COINS = 12;
	public static final int MSG_LOGIC_UPDATE_MOTO = 13;
	public static final int MSG_LOGIC_UPDATE_SCORE_BOOST = 14;
	public static final int MSG_LOGIC_BUY_CURRENT_MOTO = 15;

	// store
	public static final int MSG_LOGIC_UPDATE_DISCOUNT = 29;
	
	// LoadingPanel
	public static final int MSG_LOGIC_RESOURCES_LOAD_DONE = 17;
	
	/**
	 * Values 8 and 18 to 28 are not assigned here. 16 and 17 sit apart from the other logic codes,
	 * so check every listed value before adding a code.
	 */
	public static final int MSG_LOGIC_SCREEN_SHOT_DONE = 16;

	// window
	public static final int MSG_WINDOW_SHOW = 9;
	public static final int MSG_WINDOW_HIDE = 10;
	public static final int MSG_WINDOW_POP = 11;
}
