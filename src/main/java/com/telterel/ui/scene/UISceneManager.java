/*
 * Tracks which Scene is current, new and old while a switch runs, creating scenes through the
 * bound ISceneFactory and handing their views to Racing.sceneViewManager. A switch records the new
 * scene and starts the view switch. When the view manager shows the new view it calls back
 * onViewSwitched, which rotates the references and fires the load and unload hooks. Until that
 * callback, model updates are skipped and messages reach no scene.
 */
package com.telterel.ui.scene;

import com.telterel.Racing;
import com.telterel.messagesystem.GameMessage;
import com.telterel.util.LogUtil;

/**
 * <p>
 * The main purpose of this manager is to support switching among the game UI
 * scenes. 
 * <ul>
 * <li> 主要作用是通过名称（name）进行UI Scene的切换.
 * <li> 持有对前后2个Scene的引用.
 * </ul>
 * 
 * @see Scene
 * @see ISceneFactory
 * 
 */
public class UISceneManager {

    // 当前场景
    private Scene currentScene;

    // 新场景
    private Scene newScene;

    // 旧场景
    private Scene oldScene;

    // 场景初始化时间
    private long sceneLoadBegin;

    /**
     * Must be bound before switchTo is called with a type name.
     */
    private ISceneFactory sceneFactory;

    private UISceneManager() {
    }

    public static UISceneManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Set the scene factory used to create scenes by type.
     */
    public void bindSceneFactory(ISceneFactory factory) {
        sceneFactory = factory;
    }

    /** 场景切换默认是异步加载的 */
    public Scene switchTo(String s) {
        return switchTo(s, true);
    }

    /** 支持场景切换可以自定义加载方式 */
    public Scene switchTo(String s, boolean isDynamic) {
        // 实例化一个场景
        Scene scene = sceneFactory.getScene(s);
        return switchTo(scene, isDynamic);
    }

    /** 直接对场景进行切换 */
    public Scene switchTo(Scene scene, boolean isDynamic) {
        LogUtil.d(this, "Swtich to scene: ", scene);
        // Switching to the instance already current does nothing but still returns it; the test
        // compares references, not names.
        if (currentScene != scene) {
            // 更新newScene
            newScene = scene;
            sceneLoadBegin = System.currentTimeMillis();
            Racing.sceneViewManager.switchTo(newScene.getSceneView(), isDynamic);
        }
        return scene;
    }

    protected void onViewSwitched() {
        // The new scene gets onSceneLoaded before the previous one gets onSceneUnloaded; the
        // logged time is milliseconds since switchTo.
        oldScene = currentScene;
        // 更新currentScene
        currentScene = newScene;
        newScene = null;
        currentScene.onSceneLoaded();
        if (oldScene != null) {
            oldScene.onSceneUnloaded();
        }
        LogUtil.d(this, "## init scene ", currentScene, " ended: ",
                Long.valueOf(System.currentTimeMillis() - sceneLoadBegin));
    }

    public void updateModel(long dt) {
        if (Racing.sceneViewManager.isSwitched()) {
            currentScene.updateModel(dt);
        }
    }

    public void handleMessage(GameMessage msg) {
        if (currentScene != null) {
            if (!Racing.sceneViewManager.isSwitched()) {
                // Mid-switch, once a scene exists, messages other than type 4 are marked handled
                // without reaching any scene, and type 4 is left as it arrived.
                if (msg.type == 4) {
                    // while switching, messages of type 4 stay unhandled
                    return;
                }
                msg.isHandled = true;
            } else {
                // The result of handleMessage is ignored; the message is marked handled either
                // way.
                currentScene.handleMessage(msg);
                msg.isHandled = true;
            }
        }
    }

    public Scene getCurrentScene() {
        if (!Racing.sceneViewManager.isSwitched()) {
            // Mid-switch this returns the incoming scene; before any switch completes it can be
            // null.
            return newScene;
        }
        return currentScene;
    }

    public Scene getNewScene() {
        return newScene;
    }

    public void onPause() {

    }

    public void onResume() {
        if (currentScene != null) {
            // Resuming replays onSceneLoaded on the current scene, while onPause does nothing.
            currentScene.onSceneLoaded();
        }
    }

    private static class SingletonHolder {
        public static final UISceneManager INSTANCE = new UISceneManager();
    }
}
