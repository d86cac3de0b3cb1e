/*
 * Drives a full-screen scene node through a four-state show/hide cycle and routes touch and key
 * input into the WindowManager child it owns. show() and hide() enter STATE_IN_SHOW or
 * STATE_IN_HIDE, which emit a start event and call the play method. The matching end event is
 * heard by the view itself as a registered listener and moves it to STATE_SHOWN or STATE_HIDDEN.
 * With AnimStyle.Immediately that end event fires synchronously inside the same call. Touch
 * coordinates go from screen space to OpenGL space through the parent SceneViewManager, then into
 * this node's local space, and a bound TextureGroup is loaded and unloaded as the node enters and
 * leaves the scene.
 */
package com.telterel.ui.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.telterel.Racing;
import com.telterel.math.Vector2f;
import com.telterel.messagesystem.GameMessage;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.animation.IAnimationView;
import com.telterel.texture.TextureGroup;
import com.telterel.ui.WindowManager;

import java.util.ArrayList;

/**
 * <p>
 * One SceneView is the interface of Scene layer. Each SceneView manage one
 * Scene, but we can have more than one SceneView.
 * <p>
 * 可直接在OpenGL坐标系中显示
 */
public class SceneView extends FlatSceneNode implements IAnimationView.IViewAnimListener,
        IAnimationView, IResourceBindableView {

    /** The texture group resource the scene can bind with */
    private TextureGroup textureGroup;

    /**
     * Notified in insertion order by emitEvent; the view itself is always the first entry, added
     * by the constructor.
     */
    private ArrayList<IViewAnimListener> listeners;

    private AnimStyle animStyle;

    protected ViewState state;

    protected WindowManager windowManager;

    protected Scene scene;

    public SceneView(Scene s) {
        listeners = new ArrayList<IViewAnimListener>();

        // Starts as SHOWN only so that the switch to HIDDEN in initAnimState is a real change;
        // switchState ignores a state it already holds, so starting at HIDDEN would skip its side
        // effects.
        state = ViewState.STATE_SHOWN;

        animStyle = AnimStyle.Immediately;

        setVisible(false);
        scene = s;
        // Sized from the global Racing.sceneViewManager rather than from the parent; onResize
        // repeats this whenever the screen changes.
        setWidthHeight(Racing.sceneViewManager.getWidth(),
                Racing.sceneViewManager.getHeight());

        // create window manager
        windowManager = new WindowManager();
        // make sure windowManager has the same size as the scene view
        windowManager.onResize();
        addChild(windowManager);

        // Registering itself is what turns SHOW_END and HIDE_END into the SHOWN and HIDDEN states;
        // without it the view would stay in an in-animation state.
        addAnimationListener(this);

        initAnimState();
    }

    protected void initAnimState() {
        // Leaves a new view in STATE_HIDDEN and invisible until show() is called; the anim style
        // is reset after the switch.
        switchState(ViewState.STATE_HIDDEN);
        animStyle = AnimStyle.Immediately;
    }

    /** Get the scene of the current scene view */
    public Scene getScene() {
        return scene;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public SceneViewManager getSceneViewManager() {
        // Requires the view to be a direct child of a SceneViewManager; touch handling depends on
        // this cast.
        return (SceneViewManager) _parent;
    }

    public ViewState getState() {
        return state;
    }

    @Override
    public void show() {
        // Does nothing while already shown or mid-show; calling it mid-hide reverses direction,
        // since switchState first kills tweens aimed at this view.
        if (!isShown() && state != ViewState.STATE_IN_SHOW) {
            switchState(ViewState.STATE_IN_SHOW);
        }
    }

    @Override
    public void hide() {
        if (!isHidden() && state != ViewState.STATE_IN_HIDE) {
            switchState(ViewState.STATE_IN_HIDE);
        }
    }

    /**
     * Play the show animation, when animation finished, you must emit
     * SHOW_END event, in Tween you can set a listener.
     */
    protected void playShowAnimation() {
        // Only the Immediately style ends the animation here; any other style leaves the view in
        // STATE_IN_SHOW until a SHOW_END reaches the listeners. Example: show() on a hidden
        // Immediately view goes HIDDEN to IN_SHOW to SHOWN within one call.
        if (animStyle == AnimStyle.Immediately) {
            emitEvent(ViewAnimEvent.SHOW_END);
        }
    }

    /**
     * Play the hide animation, when animation finished, you must emit
     * HIDE_END event, in Tween you can set a listener.
     * 
     * @see #playShowAnimation()
     */
    protected void playHideAnimation() {
        if (animStyle == AnimStyle.Immediately) {
            emitEvent(ViewAnimEvent.HIDE_END);
        }
    }

    @Override
    public void onShowAnimationEnd(IAnimationView view) {
        switchState(ViewState.STATE_SHOWN);
    }

    @Override
    public void onHideAnimationEnd(IAnimationView view) {
        switchState(ViewState.STATE_HIDDEN);
    }

    @Override
    public void onShowAnimationStart(IAnimationView view) {
    }

    @Override
    public void onHideAnimationStart(IAnimationView view) {
    }

    @Override
    public boolean isHidden() {
        // State and visibility must agree; during IN_HIDE the view is still visible, so it does
        // not count as hidden until HIDE_END turns it off.
        return state == ViewState.STATE_HIDDEN && !isVisible();
    }

    @Override
    public boolean isShown() {
        return state == ViewState.STATE_SHOWN && isVisible();
    }

    @Override
    public boolean isInAnim() {
        return state == ViewState.STATE_IN_HIDE
                || state == ViewState.STATE_IN_SHOW;
    }

    @Override
    public AnimStyle getAnimStyle() {
        return animStyle;
    }

    @Override
    public void setAnimStyle(AnimStyle style) {
        animStyle = style;
    }

    public boolean handleTouchMessage(GameMessage msg) {
        // msg.data must hold a MotionEvent; any other type throws ClassCastException.
        MotionEvent event = (MotionEvent) msg.data;
        float x = getSceneViewManager().getOpenglX(event.getX());
        float y = getSceneViewManager().getOpenglY(event.getY());
        // The pooled temp vector is released as soon as its values are copied out, so it is not
        // held across the WindowManager call.
        Vector2f v = Vector2f.getTemp();
        convertParentToLocalSpace(x, y, v);
        x = v.x;
        y = v.y;
        Vector2f.releaseTemp(v);
        return onTouchEvent(x, y, event);
    }

    public boolean handleKeyMessage(GameMessage msg) {
        return onKeyEvent((KeyEvent) msg.data);
    }

    private boolean onTouchEvent(float x, float y, MotionEvent event) {
        return getWindowManager().onTouchEvent(x, y, event);
    }

    private boolean onKeyEvent(KeyEvent event) {
        // The WindowManager result is ignored; every key message counts as handled by this view.
        getWindowManager().onKeyEvent(event);
        return true;
    }

    public void onResize() {
        setWidthHeight(Racing.sceneViewManager.getWidth(),
                Racing.sceneViewManager.getHeight());
        getWindowManager().onResize();
    }

    @Override
    public void addAnimationListener(IViewAnimListener listener) {
        listeners.add(listener);
    }

    private void switchState(ViewState state) {
        if (this.state != state) {
            this.state = state;
            // Tweens aimed at this view are killed before acting, so an animation started for the
            // previous state does not keep running.
            Racing.tweenManager.killTarget(this);

            switch (state) {
                case STATE_IN_SHOW: {
                    // Made visible before the start event and play call so the show animation is
                    // drawn from its first frame.
                    setVisible(true);

                    windowManager.show();

                    // 首先发送 SHOW START 信号
                    emitEvent(ViewAnimEvent.SHOW_START);
                    // 然后才开始播放动画
                    playShowAnimation();

                    break;
                }
                case STATE_IN_HIDE: {
                    // Stays visible while hiding; only the later HIDDEN state turns visibility
                    // off.
                    setVisible(true);

                    // 首先发送 HIDE START 信号
                    emitEvent(ViewAnimEvent.HIDE_START);
                    // 然后才开始播放动画
                    playHideAnimation();
                    break;
                }
                case STATE_SHOWN: {
                    setVisible(true);
                    break;
                }

                case STATE_HIDDEN: {
                    setVisible(false);
                    break;
                }
            }
        }
    }

    private void emitEvent(ViewAnimEvent evt) {
        // Size is read once, so listeners added during dispatch are only called from the next
        // event on.
        final int size = listeners.size();
        for (int i = 0; i < size; ++i) {
            IViewAnimListener listener = listeners.get(i);
            switch (evt) {
                case HIDE_START:
                    listener.onHideAnimationStart(this);
                    break;
                case SHOW_START:
                    listener.onShowAnimationStart(this);
                    break;
                case HIDE_END:
                    listener.onHideAnimationEnd(this);
                    break;
                case SHOW_END:
                    listener.onShowAnimationEnd(this);
                    break;
            }
        }
    }

    /** Bind the texture group resource to this SceneView */
    @Override
    public void bindTextureGroup(TextureGroup texGroup) {
        TextureGroup oldTex = textureGroup;
        textureGroup = texGroup;
        // When attached, the new group is loaded before the old one is unloaded; when detached it
        // is only stored, and onEnter loads it later.
        if (isInScene()) {
            textureGroup.load();
            if (oldTex != null) {
                oldTex.unload();
            }
        }
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        if (textureGroup != null)
            textureGroup.load();
    }

    @Override
    protected void onExit() {
        // Unloads before the parent's exit handling, mirroring onEnter, which loads only after
        // super.onEnter.
        if (textureGroup != null)
            textureGroup.unload();
        super.onExit();
    }

    @Override
    public String toString() {
        return "sceneView{" + getScene() + "}";
    }

}
