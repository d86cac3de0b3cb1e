package com.telterel.ui.scene;

/**
 * Source of scenes looked up by a type string, used by UISceneManager.switchTo(String).
 */
public interface ISceneFactory {

    /**
     * Get scene of the given type
     */
    public Scene getScene(String type);

    /**
     * Get the registered scene of the given type
     */
    public Scene getRegisteredScene(String type);

    /**
     * Register a scene
     */
    public void registerScene(Scene scene);

    /**
     * Dispose the given scene, lose ref to the scene
     */
    public boolean disposeScene(Scene scene);

}
