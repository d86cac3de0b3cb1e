/*
 * Creates the texture groups for the menu screens, fills each one from its texture list, and opens
 * the store window at a named tab. registerTexture must run before any public group field is read,
 * because the fields start as null. Its texture lists are all parsed into their groups before any
 * group is registered. The store methods reach the window in two ways: through the current scene's
 * window manager, or through the window factory.
 */
package com.dorrovik.moto.widget;

import com.dorrovik.moto.GameActivity;
import com.dorrovik.moto.TextureGroups;
import com.dorrovik.moto.ui.WindowFactory;
import com.dorrovik.moto.ui.window.StoreWindow;
import com.telterel.Racing;
import com.telterel.texture.TextureGroup;
import com.telterel.texture.TextureManager;

public class MenuManager {
	// 字体
	public TextureGroup fontGroup = null;
	// 菜单背景
	public TextureGroup menuGroup = null;

	public TextureGroup panelGroup = null;//主界面背景

	public TextureGroup gameOverGroup = null;//gameover背景

	public TextureGroup tutorialGroup = null;//教程使用

	public TextureGroup selectMotoGroup = null;//选择摩托车界面使用

	public TextureGroup commonGroup = null;//公共texture

	public TextureGroup storeGroup = null;//商店使用的texturegroup

	public MenuManager(GameActivity act) {
	}

	public void registerTexture(TextureManager textureMng) {
		fontGroup = new TextureGroup("Fonts");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.FONT_TEXTURES, fontGroup);
		menuGroup = new TextureGroup("Menu");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.MENU_TEXTURES, menuGroup);
		panelGroup = new TextureGroup("Panel");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.PANEL_TEXTURES, panelGroup);
		gameOverGroup = new TextureGroup("GameOver");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.GAMEOVER_TEXTURES, gameOverGroup);

		tutorialGroup = new TextureGroup("Tutorial");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.TUTORIAL_TEXTURES, tutorialGroup);
		selectMotoGroup = new TextureGroup("SelectMoto");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.SELECT_MOTO_UI_TEXTURES, selectMotoGroup);

		commonGroup = new TextureGroup("CommonGroup");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.COMMON_TEXTURES, commonGroup);

		storeGroup = new TextureGroup("StroeGroup");
		TextureManager.getInstance().parseTextureArray(
				TextureGroups.STORE_TEXTURES, storeGroup);
		
		// Registration comes only after every texture list has been parsed, so each registered
		// group already holds its textures.
		menuGroup.register();
		panelGroup.register();
		gameOverGroup.register();
		tutorialGroup.register();
		selectMotoGroup.register();
		commonGroup.register();
		storeGroup.register();
	}

	public void showStoreWindowWithTab(String tabName) {
		// This pushes a window named StoreWindow on the current scene view and casts the result.
		// The cast throws ClassCastException if that name yields a window of another type.
		StoreWindow storeWindow = (StoreWindow)Racing.sceneViewManager.getCurrentSceneView().getWindowManager().pushWindow("StoreWindow");
		// The tab is selected only after the push, so it applies to the window that was just
		// shown.
		storeWindow.showTab(tabName);
		
	}
	
	/**选择商店窗口中的标签页*/
	public void selectStoreTab(String  name){
		((StoreWindow)WindowFactory.getInstance().getWindow("StoreWindow")).showTab(name);
	}

}
