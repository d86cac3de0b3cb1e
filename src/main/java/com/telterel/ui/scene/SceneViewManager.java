package com.telterel.ui.scene;

import com.telterel.Racing;
import com.telterel.scene.flat.FlatNode;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.Stage;
import com.telterel.scene.flat.animation.IAnimationView;
import com.telterel.texture.TextureManager;
import com.telterel.util.LogUtil;

/** A manager for all scene views */
public class SceneViewManager extends Stage {

    // Default screen width, height
    // NOTE: all coordinates in the scene are base the default width and height
    private static final float DEFAULT_WIDTH = 480;
    /**
     * Design resolution; onResize scales one axis to fit the screen aspect.
     */
    private static final float DEFAULT_HEIGHT = 800;

    private SceneView currSceneView;
    private SceneView newSceneView;
    private SceneView oldSceneView;

    private boolean isDynamicLoad = false;

    private boolean isLoading = false;

    private boolean isSwitched = false;

    /**
     * Sequence shows the new view only after the old one is hidden and removed; Parallel shows it
     * at once.
     */
    private IAnimationView.AnimTriggerType animTriggerType = IAnimationView.AnimTriggerType.Sequence;

    private SceneViewManager() {
    }

    public static SceneViewManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isSwitched() {
        return isSwitched;
    }

    public void createAdditionalView() {

    }

    public SceneView getCurrentSceneView() {
        return currSceneView;
    }

    public SceneView getOldScene() {
        return oldSceneView;
    }

    // 对SceneView进行管理
    // 可自定义加载方式
    public void switchTo(SceneView newView, boolean isDynamic) {
        isDynamicLoad = isDynamic;
        newSceneView = newView;
        newSceneView.setVisible(false);
        // Added invisible at z-order -2, and its update is skipped until loading finishes.
        addChild(newSceneView, -2);

        // call TextureManager to load resource and init scene
        isLoading = true;
        isSwitched = false;
        if (isDynamicLoad) {
            TextureManager.getInstance().setLoadDynamic(true);
        } else {
            TextureManager.getInstance().setLoadDynamic(false);
            // In static mode the switch completes at once; in dynamic mode update() completes it
            // once all textures report loaded.
            onResourcesLoaded();
        }
    }

    /**
     * Makes the new view current once its resources are loaded
     */
    private void onResourcesLoaded() {
        // release old scene
        oldSceneView = currSceneView;
        // not remove old scene yet. because we still need have one scene in the
        // tree
        // update state
        currSceneView = newSceneView;
        // The old view stays a child until its hide ends, so the tree is never empty during the
        // switch.
        newSceneView = null;

        // stop dynamic load
        TextureManager.getInstance().setLoadDynamic(false);

        isLoading = false;

        switch (animTriggerType) {
            case Sequence:
                if (oldSceneView != null) {
                    oldSceneView.hide();

                } else {
                    showNewSceneView();
                }
                break;
            case Parallel:
                if (oldSceneView != null) {
                    oldSceneView.hide();
                }
                showNewSceneView();
                break;
        }

        // After a static load with more than two children, all but the last two are removed, and
        // the new view is shown straight away unless it already was.
        if (!isDynamicLoad && getChildCount() > 2) {
            int curSize = getChildCount();

            for (int i = curSize - 1; i >= 0; i--) {
                if (i < curSize - 2) {
                    removeChild(i);
                }
            }

            if (!isSwitched) {
                showNewSceneView();
            }
        }
    }

    private void showNewSceneView() {
        currSceneView.show();
        // oldSceneView is cleared as the switch is done; a hidden old view still in the tree is
        // then only removed by removeOldView.
        isSwitched = true;
        oldSceneView = null;

        // UISceneManager then swaps its current scene and runs the load and unload callbacks.
        Racing.uiSceneManager.onViewSwitched();
        LogUtil.d(this, "new Scene switched: " + currSceneView);
    }

    @Override
    public void update(long dt) {
        // Don't update the new scene while it is still loading.
        if (_children != null) {
            for (int i = 0; i < _children.size(); ++i) {
                FlatSceneNode node = (FlatSceneNode) _children.get(i);
                if (isLoading && node == newSceneView) {
                    continue;
                }
                node.update(dt);
            }
        }
        // Checked after the update pass, so a newly loaded view gets its first update on the next
        // frame.
        if (isDynamicLoad && isLoading && TextureManager.getInstance().isAllTextureLoaded()) {
            onResourcesLoaded();
        }
        // for hidden scenes
        if (!isLoading && _children != null) {
            // Walks backward because removeOldView takes children out of the list.
            for (int i = _children.size() - 1; i >= 0; --i) {
                FlatNode node = _children.get(i);
                if (node instanceof SceneView) {
                    SceneView sv = (SceneView) node;
                    // Any hidden view that is not current is dropped; in Sequence mode that
                    // removal is what shows the new view.
                    if (sv.isHidden() && sv != currSceneView) {
                        removeOldView(sv);
                    }
                }
            }
        }
    }

    /**
     * remove view from stage
     */
    private void removeOldView(SceneView view) {
        removeChild(view);
        if (animTriggerType == IAnimationView.AnimTriggerType.Sequence && !isSwitched) {
            // In Sequence mode, while the new view waits, only the view being replaced may finish
            // hiding; any other removal is a state error. Once it is shown (a static switch shows
            // it at once) a hidden old view is only removed.
            if (view != oldSceneView) {
                throw new RuntimeException("view not the old view: " + view
                        + " old: " + oldSceneView);
            }
            // old view just completed its hide animation
            showNewSceneView();
        }
    }

    @Override
    public void onResize() {
        super.onResize();

        // Target aspect is height/width 5:3. A taller screen keeps width 480 and grows height;
        // e.g. at ratio 2.0 the height is 960. A wider screen keeps height 800; e.g. at ratio 1.5
        // the width is about 533.
        float screenRatio = 5.0f / 3.0f;
        float currRatio = (float) Racing.graphics.getHeight()
                / Racing.graphics.getWidth();
        float width = DEFAULT_WIDTH;
        float height = DEFAULT_HEIGHT;
        if (currRatio > screenRatio) {
            height = DEFAULT_WIDTH * currRatio;
        } else {
            width = DEFAULT_HEIGHT / currRatio;
        }

        // Set camera ortho 创建正射投影，也就是所谓的2D显示
        camera.setOrtho(width, height);

        // TODO 暂时这样处理，以后再优化
        setWidthHeight(width, height);
        setAnchorPoint(0f, 0f);
        setPosition(0f, 0f);
        // Centers the camera on the stage so (0,0) is the bottom-left corner.
        camera.setEye(getWidth() / 2, getHeight() / 2);

        // 遍历并更新
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            FlatNode node = _children.get(i);
            if (node instanceof SceneView) {
                ((SceneView) node).onResize();
            }
        }
    }

    public float getWidthScale() {
        return _width / DEFAULT_WIDTH;
    }

    public float getHeightScale() {
        return _height / DEFAULT_HEIGHT;
    }

    /**
     * 获取在当前分辨率下，手机的宽度缩放
     */
    public float getScreenWidthScale() {
        // Screen pixels per stage unit; e.g. 1080 px over 480 gives 2.25.
        return Racing.graphics.getWidth() / this._width;
    }

    /**
     * 获取在当前分辨率下，手机的高度缩放
     */
    public float getScreenHeightScale() {
        return Racing.graphics.getHeight() / this._height;
    }

    private static class SingletonHolder {
        public static final SceneViewManager INSTANCE = new SceneViewManager();
    }
}
