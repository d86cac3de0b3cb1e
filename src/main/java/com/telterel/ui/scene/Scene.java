package com.telterel.ui.scene;

import com.telterel.messagesystem.GameMessage;
import com.telterel.ui.Window;
import com.telterel.ui.WindowManager;

/**
 * Base class of a UI scene. Subclasses create their view in
 * {@link #initSceneView()}, which must not return null.
 * Just extend this and create your own scene.
 * 
 * @see UISceneManager
 * @see Window
 * @see SceneView
 */
public abstract class Scene {

    protected String name;

    private SceneView view;

    /**
     * initSceneView() runs from this constructor, before any subclass fields are initialized, so
     * it must not depend on them.
     */
    public Scene() {
        view = initSceneView();
        // Every other method assumes a non-null view, so construction fails fast here.
        if (view == null) {
            throw new RuntimeException("can't create a scene widthout a view");
        }
    }

    /**
     * Get the name of this scene
     */
    public String getName() {
        return name;
    }

    /**
     * Get the current scene view
     */
    public SceneView getSceneView() {
        return view;
    }

    /**
     * Get the window manager of current scene
     */
    public WindowManager getWindowManager() {
        return view.getWindowManager();
    }

    /**
     * Handle message
     */
    public abstract boolean handleMessage(GameMessage msg);

    /**
     * Do something to update model, used for animation
     */
    public void updateModel(long dt) {
    }

    /**
     * Create the view of the scene
     */
    protected abstract SceneView initSceneView();

    /**
     * If the back key is not deal by anyone, leave it to this Scene.
     */
    public void dealUnprocessedBackKey() {
    }

    /**
     * Called when scene loaded
     */
    protected void onSceneLoaded() {
    }

    /**
     * Called when scene unloaded
     */
    protected void onSceneUnloaded() {
    }

    /**
     * Get the default window of this scene
     */
    public abstract Window getDefaultWindow();

    @Override
    public String toString() {
        // Keeps only the simple class name, e.g. "a.b.MenuScene" becomes "MenuScene"; with no dot,
        // lastIndexOf gives -1 and the whole name is kept.
        String str = getClass().getName();
        return str.substring(str.lastIndexOf(".") + 1);
    }

}
