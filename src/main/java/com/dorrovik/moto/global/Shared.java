/*
 * Holds process-wide mutable state in static fields: the menu and game managers behind getter and
 * setter pairs, a sound switch, driving values and a handler.
 */
package com.dorrovik.moto.global;

import android.os.Handler;

import com.dorrovik.moto.GameManager;
import com.dorrovik.moto.widget.MenuManager;

public class Shared {
	public static final String TAG = "RacingMoto";

	public static boolean IsSoundEnabled = true;
	private static MenuManager _menuManager;
	private static GameManager _gameManager;
	public static boolean acceleration = false;
	public static float offset = 0;

	public static int speed = 0;
	public static float score = 0f;
	public static float range = 0;

	/**
	 * Returns null until menuManager(value) has set it. gameManager() behaves the same way.
	 */
	public static MenuManager menuManager() {
		return _menuManager;
	}

	public static void menuManager(MenuManager value) {
		_menuManager = value;
	}

	public static GameManager gameManager() {
		return _gameManager;
	}

	public static void gameManager(GameManager value) {
		_gameManager = value;
	}

	/**
	 * Public and static with no setter, so any code can assign it and every reader sees the same
	 * handler.
	 */
	public static Handler handler;

}
