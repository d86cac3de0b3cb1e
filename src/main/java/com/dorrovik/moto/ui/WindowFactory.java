/*
 * Creates and caches UI windows by name. getWindow returns the registered window for a name, or
 * builds one through a chain of name checks and registers it before returning. A HashMap holds the
 * registry, guarded by synchronized methods, and the private constructor leaves INSTANCE as the
 * one factory. A window stays cached until disposeWindow removes it by name; the next getWindow
 * for that name then builds a fresh one.
 */
package com.dorrovik.moto.ui;

import com.dorrovik.moto.ui.window.GameMenu;
import com.dorrovik.moto.ui.window.GameOver;
import com.dorrovik.moto.ui.window.GamePanel;
import com.dorrovik.moto.ui.window.LoadingPanel;
import com.dorrovik.moto.ui.window.PausePanel;
import com.dorrovik.moto.ui.window.SelectMotoPanel;
import com.dorrovik.moto.ui.window.StoreWindow;
import com.dorrovik.moto.ui.window.WaitingWindow;
import com.dorrovik.moto.ui.window.selectMoto.BuyConfirmWindow;
import com.dorrovik.moto.ui.window.selectMoto.CoinsNotEnoughWindow;
import com.dorrovik.moto.ui.window.selectMoto.RateWindow;
import com.telterel.ui.IWindowFactory;
import com.telterel.ui.Window;
import com.telterel.ui.WindowManager;

import java.util.HashMap;

public class WindowFactory implements IWindowFactory {
	public static final String GAME_MENU = "GameMenu";
	public static final String GAME_OVER = "GameOver";
	public static final String GAME_PANEL = "GamePanel";
	public static final String PAUSE_PANEL = "PausePanel";
	public static final String LOADING_WINDOW = "LoadingPanel";
	public static final String SELECT_MOTO = "SelectMoto";
	public static final String STORE_WINDOW = "StoreWindow";
	public static final String COINS_NOT_ENOUGH_WINDOW = "CoinsNotEnoughWindow";
	/**
	 * The constant's name and its string differ: BUY_CONFIRM_WINDOW maps to "ConfirmBuyWindow",
	 * and lookups use this string.
	 */
	public static final String BUY_CONFIRM_WINDOW = "ConfirmBuyWindow";
	public static final String RATE_WINDOW = "RateWindow";
	public static final String WAITING_WINDOW = "WaitingWindow";

	private static WindowFactory INSTANCE = new WindowFactory();

	private HashMap<String, Window> _registeredWindows = new HashMap<String, Window>();

	/**
	 * Private, so windows are registered only in the registry of the static INSTANCE.
	 */
	private WindowFactory() {

	}

	@Override
	public synchronized void registerWindow(Window window) {
		// A duplicate name throws WindowException rather than replacing the registered window.
		if (_registeredWindows.containsKey(window.getName())) {
			throw new WindowManager.WindowException("already registered a window name: " + window.getName());
		}

		_registeredWindows.put(window.getName(), window);
	}

	@Override
	public synchronized boolean disposeWindow(Window window) {
		// Removes by name and returns true only if a window was registered under that name.
		return _registeredWindows.remove(window.getName()) != null;
	}

	@Override
	public synchronized Window getRegisteredWindow(String windowName) {
		return _registeredWindows.get(windowName);
	}

	/**
	 * Called only from getWindow, which already holds the factory lock. The reentrant lock lets
	 * registerWindow run here without racing other lookups.
	 */
	private Window createWindow(String windowName) {
		Window window = null;
		if (windowName.equals(GAME_MENU)) {
			window = new GameMenu();
		}else if(windowName.equals(GAME_OVER)) {
			window = new GameOver();
		}else if(windowName.equals(GAME_PANEL)) {
			window = new GamePanel();
		}else if(windowName.equals(PAUSE_PANEL)) {
			window = new PausePanel();
		}else if(windowName.equals(SELECT_MOTO)) {
			window = new SelectMotoPanel();
		}else if(windowName.equals(LOADING_WINDOW)) {
			window = new LoadingPanel();
		}else if(windowName.equals(STORE_WINDOW)) {
			window = new StoreWindow();
		}else if(windowName.equals(BUY_CONFIRM_WINDOW)){
			window = new BuyConfirmWindow();
		}else if(windowName.equals(COINS_NOT_ENOUGH_WINDOW)){
			window = new CoinsNotEnoughWindow();
		}else if(windowName.equals(RATE_WINDOW)){
			window = new RateWindow();
		}else if(windowName.equals(WAITING_WINDOW)){
			// Only WaitingWindow is built with explicit arguments: its name and two sizes of 400.
			window = new WaitingWindow(WAITING_WINDOW, 400, 400);
		}
		// An unknown name leaves window null, and registerWindow then throws NullPointerException
		// on getName. Caching works only if the new window's getName matches the requested name.
		// Otherwise the next getWindow misses the cache, builds again and throws on the duplicate
		// name.
		registerWindow(window);
		return window;
	}

	@Override
	public synchronized Window getWindow(String windowName) {
		// The lookup and any creation happen under one lock, so two threads asking for the same
		// name cannot both build it.
		Window window = getRegisteredWindow(windowName);

		if (window == null) {
			window = createWindow(windowName);
		}

		return window;
	}

	public static synchronized WindowFactory getInstance() {
		return INSTANCE;
	}

}
