/*
 * Gives a scene node a four-state show/hide lifecycle (hidden, showing, shown, hiding), plays one
 * of three tween animations chosen by its AnimStyle, and tells registered listeners when each
 * animation starts and ends. show() and hide() only request a change. switchWindowState does the
 * work: it stops any running tween on the window, sets visibility, emits the start event and
 * starts the animation. A tween callback later calls onShowAnimationEnd or onHideAnimationEnd to
 * settle the final state. While animating, the window swallows touch and key input, and it lays
 * itself out centred in its parent, filling the parent when full screen.
 */
package com.telterel.ui;

import android.view.KeyEvent;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Quart;

import com.telterel.Racing;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.animation.IAnimationView;
import com.telterel.ui.layout.AlignType;
import com.telterel.ui.layout.LayoutUtil;
import com.telterel.ui.scene.Scene;
import com.telterel.ui.scene.SceneView;
import com.telterel.util.LogUtil;

import java.util.ArrayList;

public class Window extends ImageView implements IAnimationView.IViewAnimListener,IAnimationView {

	/**
	 * WindowManager compares a window's alpha against this value: only a different alpha gets the
	 * dimmed backdrop.
	 */
	public static final float DEFUALT_BACKGROUND_ALPHA = 0f;
	
	/**
	 * Null until initAnimState runs from the constructor; one of the four ViewState values after
	 * that.
	 */
	private IAnimationView.ViewState windowState;

	/**
	 * The window itself is always the first entry, so it hears each event before later listeners
	 * do. Duplicates are not filtered, so a listener added twice is called twice.
	 */
	private ArrayList<IAnimationView.IViewAnimListener> listeners = new ArrayList<IAnimationView.IViewAnimListener>();
	private IAnimationView.AnimStyle animStyle;
	private float backgroundAlpha = DEFUALT_BACKGROUND_ALPHA;
	protected boolean isFocused = false;
	protected boolean isFullScreen = false;
	private boolean isTransparent = true;
	
	public Window(String name,float width, float height,AnimStyle popupStyle) {
		super(width, height);
		setAnchorPoint(0.5f, 0.5f);
		setName(name);
		this.animStyle = popupStyle;	
		initAnimState();  
	}
	/**
	 * Takes the scene view manager's size and shows with no animation. isFullScreen is set after
	 * the chained constructor, so layoutSelf later stretches the window to its parent.
	 */
	public Window(String name){
		this(name,Racing.sceneViewManager.getWidth(), Racing.sceneViewManager.getHeight(), AnimStyle.Immediately);
		isFullScreen = true;
	}
	public Window(String name,float width, float height){
		this(name,width, height, AnimStyle.JumpOut);
	}
	
	protected void initAnimState(){
		// Starts hidden so a first show() always passes its guard; registering itself lets the
		// window (and a subclass overriding the callbacks) hear its own events like any listener.
		switchWindowState(IAnimationView.ViewState.STATE_HIDDEN);
		addAnimationListener(this);
	}
	
	/**
	 * Casts the parent, so this throws ClassCastException if the window sits under another node
	 * type.
	 */
	public WindowManager getWindowManager(){
		return ((WindowManager)_parent);
	}
	
	public SceneView getSceneView(){
		return ((SceneView)getWindowManager().getParent());
	}
	
	public com.telterel.ui.scene.Scene getScene(){
		return getSceneView().getScene();
	}
	
	/**如果窗口是全屏显示的话,则返回值为真**/
	public boolean isFullScreen(){
		return isFullScreen;
	}
	
	/**设置窗口是否全屏显示**/
	public boolean isFullScreen(boolean isFull){
		this.isFullScreen = isFull;
		return isFullScreen;
	}
	
	/**窗口弹出时,窗口之前的背景色所具有的透明度:[0f,1f]**/
	public float getBackgroundAlpha() {
		return backgroundAlpha;
	}

	public void setBackgroundAlpha(float backgroundAlpha) {
		this.backgroundAlpha = backgroundAlpha;
	}

	public boolean isTransparent(){
		return isTransparent;
	}
	
	public void isTransparent(boolean isTransparent){
		this.isTransparent = isTransparent;
	}

	public boolean isFocused(){
		return isFocused;
	}
	
	public ViewState getWindowState() {
		return windowState;
	}

	
	@Override
	protected void onEnter() {
		super.onEnter();
		// Layout waits until the window is attached, because layoutSelf needs the parent's size.
		layout();
	}
	/**全屏窗口先铺满父节点,再居中**/
	@Override
	protected void layoutSelf() {
		// For example, a full-screen window in an 800x480 parent becomes 800x480 before centring;
		// any other window keeps its own size and is only centred.
		if(isFullScreen){
			float w = getParent().getWidth();
			float h = getParent().getHeight();
			setWidthHeight(w, h);
			LayoutUtil.layoutToParent(this, AlignType.CENTER, AlignType.CENTER);
		}else {
			LayoutUtil.layoutToParent(this, AlignType.CENTER, AlignType.CENTER);
		}
	}
	
	@Override
	protected void resizeSelf() {
		layout();
	}
	
	@Override
	public final void show(){
		LogUtil.d(this, "name: ", _name , " isShown: ",isShown()," Visable: ",_visible," State: ",windowState);
		// Calling show() while a hide is running starts the show at once, and switchWindowState
		// kills the hide tween, so that tween's end callback never fires.
		if(!isShown() && windowState!=ViewState.STATE_IN_SHOW){
			switchWindowState(IAnimationView.ViewState.STATE_IN_SHOW);
			LogUtil.d(this, " show: ",_name);
		}
		
	}
	@Override
	public final void hide(){
		// Calling hide() during a show likewise kills the show tween and starts the hide from the
		// current state.
		if(!isHidden()  && windowState!=ViewState.STATE_IN_HIDE){
			switchWindowState(IAnimationView.ViewState.STATE_IN_HIDE);
		}
	}
	
	protected void playShowAnimation() {
		// Immediately ends the show at once, so the state goes straight through
		// STATE_IN_SHOW to STATE_SHOWN within this call.
		if(animStyle == IAnimationView.AnimStyle.Immediately){
			onShowAnimationEnd(this);		
		}
		else if(animStyle == IAnimationView.AnimStyle.JumpOut) {
			jumpOut();
		}else if(animStyle == IAnimationView.AnimStyle.SlideIn) {
			slideIn();
		}
	}
	/**
	 * Every animated style ends in onHideAnimationEnd, which sets STATE_HIDDEN and makes the node
	 * invisible.
	 */
	protected void playHideAnimation() {
		if(animStyle == IAnimationView.AnimStyle.Immediately){
			onHideAnimationEnd(this);
		}else if(animStyle == IAnimationView.AnimStyle.JumpOut) {
			fadeOut();
		}else if(animStyle == IAnimationView.AnimStyle.SlideIn) {
			slideOut();
		}
	}


	@Override
	public boolean isHidden() {
		// Both checks are needed: a window that is still hiding stays visible, so it does not
		// count as hidden yet; WindowManager polls this each frame to remove finished windows.
		return(windowState==ViewState.STATE_HIDDEN) && !isVisible();
	}
	@Override
	public boolean isShown() {
		// A window made invisible from outside while in STATE_SHOWN counts as neither shown nor
		// hidden.
		return (windowState==ViewState.STATE_SHOWN) && isVisible();
	}
	@Override
	public boolean isInAnim(){
		return windowState==ViewState.STATE_IN_HIDE || windowState==ViewState.STATE_IN_SHOW;
	}
	
	@Override
	public AnimStyle getAnimStyle() {
		return animStyle;
	}
	@Override
	public void setAnimStyle(AnimStyle animStyle) {
		this.animStyle = animStyle;
	}

	public void popFromManager(){
		// Hides the manager's focused window, which need not be this one; throws WindowException
		// when the stack holds one window or fewer.
		getWindowManager().popWindow();
	}
	
	
	@Override
	public void onShowAnimationStart(IAnimationView e) {

	}

	@Override
	public void onHideAnimationStart(IAnimationView e) {
	
	}
	/**
	 * A subclass that overrides this without calling super leaves the window stuck in
	 * STATE_IN_SHOW, because the animation end reaches the state only through this method; the
	 * same holds for onHideAnimationEnd.
	 */
	@Override
	public void onShowAnimationEnd(IAnimationView e) {
		switchWindowState(ViewState.STATE_SHOWN);
	}
	@Override
	public void onHideAnimationEnd(IAnimationView e) {
		switchWindowState(ViewState.STATE_HIDDEN);
	}
	
	private void switchWindowState(ViewState newWindowState){
		// Repeated switches to the current state do nothing, which stops the recursion through the
		// window's own listener. killTarget stops the previous state's tween so a late end
		// callback cannot overwrite the new state.
		if(windowState!=newWindowState){
			ViewState oldWindowState = windowState;
			windowState = newWindowState;
			Racing.tweenManager.killTarget(this);
			switch (windowState) {
			case STATE_IN_SHOW:{
				setVisible(true);
				emitEvent(ViewAnimEvent.SHOW_START);
				playShowAnimation();
				
			}break;
			case STATE_IN_HIDE:{
				// Stays visible while hiding so the hide animation can be seen; visibility drops
				// only at STATE_HIDDEN.
				setVisible(true);
				emitEvent(ViewAnimEvent.HIDE_START);
				playHideAnimation();
			}break;
			case STATE_SHOWN:{
				setVisible(true);
				// The animation's end reaches the listeners only from here, once; this window's own
				// listener then switches to the same state, a no-op.
				emitEvent(IAnimationView.ViewAnimEvent.SHOW_END);
			}break;
			case STATE_HIDDEN:{
				setVisible(false);
				emitEvent(IAnimationView.ViewAnimEvent.HIDE_END);
			}break;
			default:
				break;
			}
		}
	}
	
	private void emitEvent(IAnimationView.ViewAnimEvent event){
		// The size is read once, so a listener added during dispatch is not called for the current
		// event.
		int size = listeners.size();
		for(int i=0;i<size;i++){
			IAnimationView.IViewAnimListener listener = listeners.get(i);
			switch (event) {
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
			default:
				break;
			}
		}				
	}
	@Override
	public void addAnimationListener(IViewAnimListener listener){
		listeners.add(listener);
	}
	
	///animation
	private void jumpOut(){ 
		// Starts at scale 0.6 and alpha 0.1 and tweens both to 1 over 0.4s. Only the scale tween
		// carries the callback, but both tweens last the same time, so its END marks the end of
		// the whole show.
		Racing.tweenManager.killTarget(this);
		setScale(0.6f);
		setAlpha(0.1f);
		Timeline.createParallel()
		.push(Tween.to(this, FlatSceneNode.TWEEN_ALPHA, 0.4f).target(1f))
		.push(Tween.to(this, FlatSceneNode.TWEEN_SCALE, 0.4f).target(1f).ease(Quart.OUT).setCallback(new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if(type == TweenCallback.END){
					onShowAnimationEnd(Window.this);
				}
			}				
		}).setCallbackTriggers(TweenCallback.ANY)).start(Racing.tweenManager);
	}
	private void fadeOut(){
		// Over 0.2s the window goes from scale and alpha 1 to alpha 0.4 and scale 0.7; it then
		// vanishes at STATE_HIDDEN instead of fading to zero.
		Racing.tweenManager.killTarget(this);
		setScale(1f);
		setAlpha(1f);
		Timeline.createParallel()
		.push(Tween.to(this, FlatSceneNode.TWEEN_ALPHA, 0.2f).target(0.4f))
		.push(Tween.to(this, FlatSceneNode.TWEEN_SCALE, 0.2f).target(0.7f).ease(Cubic.IN).setCallback(new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if(type == TweenCallback.END){
					onHideAnimationEnd(Window.this);
				}
			}			
		}).setCallbackTriggers(TweenCallback.ANY)).start(Racing.tweenManager);
	}
	private void slideIn(){
		Racing.tweenManager.killTarget(this);
		float from = Racing.sceneViewManager.getHeight()-0f;
		// With a view height of 480 and a window height of 200, the window moves from y=480 to
		// y=280. Both values come from the scene view manager's height, not the parent's.
		float target = Racing.sceneViewManager.getHeight()- getHeight();
		setScale(1f);
		setAlpha(0.4f);
		setPositionY(from);
		Timeline.createParallel()
		.push(Tween.to(this, FlatSceneNode.TWEEN_ALPHA, 0.4f).target(1f))
		.push(Tween.to(this, FlatSceneNode.TWEEN_POSITION_Y, 0.4f).target(target).ease(Quart.OUT).setCallback(new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if(type == TweenCallback.END){
					onShowAnimationEnd(Window.this);
				}
			}				
		}).setCallbackTriggers(TweenCallback.ANY)).start(Racing.tweenManager);
	}
	private void slideOut(){
		Racing.tweenManager.killTarget(this);
		// Moves back to y equal to the view height over 0.2s while alpha drops to 0.4.
		float target = Racing.sceneViewManager.getHeight()-0f;
		setScale(1f);
		setAlpha(1f);
		Timeline.createParallel()
		.push(Tween.to(this, FlatSceneNode.TWEEN_ALPHA, 0.2f).target(0.4f))
		.push(Tween.to(this, FlatSceneNode.TWEEN_POSITION_Y, 0.2f).target(target).ease(Cubic.IN).setCallback(new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				if(type == TweenCallback.END){
					onHideAnimationEnd(Window.this);
				}
			}			
		}).setCallbackTriggers(TweenCallback.ANY)).start(Racing.tweenManager);
	}
	
	@Override
	protected boolean onTouchEvent(AbstractWidget.WidgetTouchEvent wEvent) {
		if(isInAnim()){
			 // Returning true during an animation swallows the touch.
			 return true;
		}else {
			return super.onTouchEvent(wEvent);
		}
	}
	
	protected boolean onKeyEvent(KeyEvent event){
		// Keys are swallowed during an animation, which also stops a second back press from
		// popping again while a window is still hiding.
		if(isInAnim()){
			return true;
		}
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			return onKeyBack();
		}else{		
			return false;
		}
	}
	
	/**
	 * The default false lets WindowManager handle the back key, either by popping the stack or by
	 * passing it to the scene.
	 */
	protected boolean onKeyBack(){
		return false;
	}
	
	/**
	 * Called by WindowManager.changeFocusedWindow when this window becomes the stack top;
	 * onLostFocuse is called when it stops being the top.
	 */
	protected void onGotFocuse() {
	}

	protected void onLostFocuse() {
	}
	
	@Override
	public String toString() {
		return "Window [name=" + _name + ", animStyle=" + animStyle
				+ ", backgroundAlpha=" + backgroundAlpha + ", windowState="
				+ windowState + ", isFocused=" + isFocused + ", isFullScreen="
				+ isFullScreen + ", isTransparent=" + isTransparent + "]";
	}
}
