/*
 * Maps three scene-name constants to new scene instances for the base registry, and offers one
 * shared factory through getInstance.
 */
package com.dorrovik.moto.ui;

import com.dorrovik.moto.ui.scene.CoverScene;
import com.dorrovik.moto.ui.scene.GameScene;
import com.dorrovik.moto.ui.scene.SelectMotoScene;
import com.telterel.ui.scene.Scene;

public class SceneFactory extends BaseSceneFactory {
	public static final String COVER_SCENE = "CoverScene";

	public static final String SELECT_MOTO_SCENE = "SelectMotoScene";

	public static final String GAME_SCENE = "GameScene";

	private static SceneFactory INSTANCE = new SceneFactory();

	@Override
	protected Scene createScene(String name) {
		if (COVER_SCENE.equals(name)) {
			return new CoverScene();
		} else if (GAME_SCENE.equals(name)) {
			return new GameScene();
		} else if (SELECT_MOTO_SCENE.equals(name)) {
			return new SelectMotoScene();
		}

		// Any other name returns null here, which makes getScene throw when it tries to register
		// the result.
		return null;
	}

	public static synchronized SceneFactory getInstance() {
		return INSTANCE;
	}

}
