/*
 * Keeps a name-keyed registry of scenes and builds missing ones on demand through the subclass's
 * createScene. Every method is synchronized on the factory.
 */
package com.dorrovik.moto.ui;

import com.telterel.ui.scene.ISceneFactory;
import com.telterel.ui.scene.Scene;

import java.util.HashMap;

public abstract class BaseSceneFactory implements ISceneFactory
{
	private HashMap<String, Scene> _registeredScenes = new HashMap<String, Scene>();

	@Override
	public synchronized void registerScene(Scene scene)
	{
		// Names must be unique; a second scene with the same name throws instead of replacing the
		// first.
		if (_registeredScenes.containsKey(scene.getName()))
		{
			throw new RuntimeException("already registered a scene name: " + scene.getName());
		}

		_registeredScenes.put(scene.getName(), scene);
	}

	@Override
	public synchronized boolean disposeScene(Scene scene)
	{
		// Removes by name and returns true only if something was registered under that name.
		return _registeredScenes.remove(scene.getName()) != null;
	}

	@Override
	public synchronized Scene getRegisteredScene(String sceneName)
	{
		return _registeredScenes.get(sceneName);
	}

	@Override
	public synchronized Scene getScene(String name)
	{
		Scene scene = getRegisteredScene(name);

		if (scene == null)
		{
			// If createScene returns null, registerScene calls getName on null and throws
			// NullPointerException.
			scene = createScene(name);
			registerScene(scene);
		}

		return scene;
	}

	protected abstract Scene createScene(String name);
}
