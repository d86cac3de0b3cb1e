/*
 * Keeps a stack of windows as its children, and the window on top holds input focus. Pushing
 * attaches a window, focuses it and shows it. Popping only starts the top window's hide; update()
 * removes the window later, once a child reports isHidden(). Each focus change puts one shared
 * black sprite just below the focused window and fades it to that window's background alpha. Touch
 * and key events go only to the focused window, and an unhandled back press pops the stack or, at
 * the root, goes to the current scene.
 */
package com.telterel.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.telterel.Racing;
import com.telterel.math.Vector2f;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.Sprite;
import com.telterel.ui.scene.Scene;
import com.telterel.ui.scene.SceneView;
import com.telterel.util.LogUtil;

import java.util.Stack;

public class WindowManager extends FlatSceneNode {

	public static class WindowException extends RuntimeException{
		private static final long serialVersionUID = 3094797289092261319L;
		public WindowException(String msg) {
			super(msg);
		}	
	}
	
	/**
	 * The bottom element is the root. A popped window stays here and as a child until it finishes
	 * hiding.
	 */
	private Stack<Window> windowStack = new Stack<Window>();
	private Window focusedWindow;
	/**
	 * One dimming layer shared by all windows; it is removed and reinserted on each focus change
	 * that needs it.
	 */
	private Sprite alphaBackground = new Sprite("black");

	public Window getFocusedWindow(){
		return focusedWindow;
	}
	
	private Window hideCurrentWindow() {
		// Only starts the hide; the window stays on the stack and keeps focus until onWindowHidden
		// removes it.
		if (focusedWindow != null) {
			focusedWindow.hide();
		}
		return focusedWindow;
	}
	
	public void setWindow(Window window){
		// Drops every child, including the dimming sprite, and the whole stack, then makes the
		// given window the sole root and shows it.
		clearChildren();
		windowStack.clear();
		addChild(window);
		windowStack.push(window);
		changeFocusedWindowToStackTop();
		focusedWindow.show();
	}
	
	public void show(){
		Window defaultWind = getSceneView().getScene().getDefaultWindow();
		setWindow(defaultWind);
	}
	
	/**窗口管理中Window的个数**/
	public int getVisibleWindowsSize(){
		// Counts visible Window children, so a window that is still hiding after a pop is
		// included.
		int size = 0;
		for(int i=0,len=getChildCount();i<len;i++){
			if(getChild(i) instanceof Window && getChild(i).isVisible()){
				size++;
			}
		}
		return size;
	}

	public Window pushWindow(String windowName) {
		Window window = Racing.windowFactory.getWindow(windowName);
		return pushWindow(window);
	}

	public Window pushWindow(Window window) {
		LogUtil.d(this, " push window: ",window.getName());
		// A window already on the stack is not pushed again; the windows above it are discarded
		// and it regains focus.
		if (windowStack.contains(window)) {
			popToWindow(window);
			// A window still hiding (popped a moment ago) is shown again.
			window.show();
		} else {
			LogUtil.d(this, " show contain: ",_children.contains(window)," parent: ",window.getParent());
			// A window owned by another node is detached first, so it is never a child of two
			// nodes.
			if(window.getParent() == null){
				addChild(window);
			}else if(window.getParent() != this){
				window.getParent().removeChild(window);
				addChild(window);
			}
			
			windowStack.push(window);
			changeFocusedWindowToStackTop();
			focusedWindow.show();
		}
		return window;
	}
	
	public Window popWindow(){
		// The root can never be popped this way; a stack of one or zero throws.
		if(windowStack.size() <=1){
			throw new WindowException("can't pop window, there is no more window in the stack. current focused window: " + focusedWindow);
		}else{
			Window oldWindow = hideCurrentWindow();
			LogUtil.d(this, "pop window: ", oldWindow.getName());
			return oldWindow;
		}
	}
	
	public Window popToRootWindow() {
		if (windowStack.isEmpty()) {
			throw new WindowException("can't pop to root window, there are no window in the stack.");
		} else {
			popToWindow(windowStack.firstElement());
			return focusedWindow;
		}
	}

	public Window popToWindow(Window targetWindow) {
		if (!windowStack.contains(targetWindow)) {
			throw new WindowException("can't pop to a window not in window stack. window name: "+ targetWindow.getName());
		}
		
		// Windows above the target are removed at once with no animation: onHideAnimationEnd sets
		// them hidden and fires HIDE_END, then they are detached. For example, with stack [A,B,C]
		// and target A, C and then B go and A takes focus.
		while (windowStack.peek() != targetWindow) {
			Window upperWindow = windowStack.pop();
			upperWindow.onHideAnimationEnd(upperWindow);
			removeChild(upperWindow);
		}
		
		changeFocusedWindowToStackTop();

		return focusedWindow;
	}
	
	private void changeFocusedWindowToStackTop(){
		if(windowStack.size() > 0 ){
			Window newWindow = windowStack.peek();
			changeFocusedWindow(newWindow);
		}else{
			changeFocusedWindow(null);
		}
	}

	protected Window changeFocusedWindow(Window window) {
		// The old window loses focus even when the same window is passed again, so it gets
		// onLostFocuse followed by onGotFocuse.
		if (focusedWindow != null) {
			focusedWindow.onLostFocuse();
		}
		
		focusedWindow = window;
		
		if (focusedWindow == null){
			return null;
		}
		LogUtil.d(this, "change focuse window: ",window.getName());
		// A non-zero alpha fades the sprite from 0 up to that alpha over 0.4s. With zero alpha the
		// sprite is hidden and detached.
		if (focusedWindow.getBackgroundAlpha() != Window.DEFUALT_BACKGROUND_ALPHA) {
			alphaBackground.setVisible(true);
			alphaBackground.setAlpha(0);	
			Racing.tweenManager.killTarget(alphaBackground);	
			Timeline.createParallel().push(Tween.to(alphaBackground, FlatSceneNode.TWEEN_ALPHA, 0.4f).target(focusedWindow.getBackgroundAlpha())).start(Racing.tweenManager);
			// Removing the sprite first keeps the focused window's index accurate. Inserting at
			// that index puts the sprite just below the window, so children [A,B] with B focused
			// become [A,black,B].
			if(_children.contains(alphaBackground)){
				this.removeChild(alphaBackground);
			}
			int alphaIndex = _children.indexOf(focusedWindow);
			this.addChild(alphaBackground,alphaIndex);
		} else {
			alphaBackground.setVisible(false);
			this.removeChild(alphaBackground);
		}
		
		focusedWindow.onGotFocuse();
		
		return focusedWindow;
	}
	
	@Override
	public void update(long deltaTime) {
		// Only one hidden window is handled per frame; a second one is removed on a later update.
		Window hiddenWindow = checkHiddenWindow();
		if(hiddenWindow!=null){
			onWindowHidden(hiddenWindow);
		}
		super.update(deltaTime);	
	}
	
	private Window checkHiddenWindow() {
		int len = getChildCount();
		for(int i=0;i<len;i++){
			FlatSceneNode obj = getChild(i);
			if(obj instanceof Window){
				Window window = (Window) obj;
				if(window.isHidden()){
					return window;
				}
			}
			
		}
		return null;		
	}

	private void onWindowHidden(Window hiddenWindow) {
		// With one window or fewer on the stack, a hidden window is left in place, so this path
		// never removes the root.
		if(windowStack.size() > 1){
			removeChild(hiddenWindow);
			if(windowStack.contains(hiddenWindow)){
				windowStack.remove(hiddenWindow);
			}
			changeFocusedWindowToStackTop();
		}
	}

	@Override
	protected void onEnter() {
		// A window popped as its scene was left finished hiding while this manager was not
		// updated; it leaves now instead of entering (and paying, for GameOver) again.
		Window hiddenWindow;
		while (windowStack.size() > 1 && (hiddenWindow = checkHiddenWindow()) != null) {
			onWindowHidden(hiddenWindow);
		}
		super.onEnter();
	}
	
	public void onResize(){
		setWidthHeight(Racing.sceneViewManager.getWidth(),Racing.sceneViewManager.getHeight());
		alphaBackground.setWidthHeight(getWidth(),getHeight());
		resizeChildren();
	}
	

	private void resizeChildren(){
		for(int i=0,len=getChildCount();i<len;i++){
			FlatSceneNode child = getChild(i);
			if(child instanceof Window){
				((Window)getChild(i)).resize();
				((Window)getChild(i)).layout();
			}		
		}
	}
	
	public boolean onTouchEvent(float worldX, float worldY, MotionEvent motionEvent) {
		boolean result = false;
		// Only single-pointer events reach a window. The point is made relative to this manager
		// and then to the focused window's local space; the temp vector and event come from pools
		// and are returned right after use.
		if(motionEvent.getPointerCount() <= 1 && focusedWindow!=null){
			float x = worldX - getX();
			float y = worldY - getY();
			
			Vector2f localPoint = Vector2f.getTemp();
			focusedWindow.convertParentToLocalSpace(x, y, localPoint);
			float lX = localPoint.x;
			float lY = localPoint.y;
			Vector2f.releaseTemp(localPoint);
			
			AbstractWidget.WidgetTouchEvent wEvent = AbstractWidget.WidgetTouchEvent.getTemp();
			wEvent.currentX = lX;
			wEvent.currentY = lY;
			wEvent.motionEvent = motionEvent;	
			result = focusedWindow.onTouchEvent(wEvent);
			AbstractWidget.WidgetTouchEvent.releaseTemp(wEvent);
		}
		
		return result;
	}

	public boolean onKeyEvent(KeyEvent event) {
		boolean result = false;
		if(focusedWindow!=null){
			if(focusedWindow.onKeyEvent(event)){
				result = true;
			}else{
				// Reached only when the focused window did not consume the key.
				if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){		
					if(windowStack.size() > 1){
						popWindow();
						result = true;
					}else{
						//交给Scene处理
						Racing.uiSceneManager.getCurrentScene().dealUnprocessedBackKey();
					}
				}				
			}	
		}
		
		return result;
	}
	
	public SceneView getSceneView(){
		return ((SceneView)_parent);
	}
	
	public Scene getCurrScene(){
		return getSceneView().getScene();
	}
	@Override
	public String toString() {
		return "windowManger " + getCurrScene();
	}
}
