/*
 * Singleton that shows the WaitingWindow while the game waits on an Rpc call or a logic message,
 * and removes it when the wait ends. startWait stores the target and pushes the window onto the
 * current scene's window manager. BaseScene feeds every message to checkGameMessage, which ends a
 * Logic wait when a logic message with the matching id arrives, and update ends any wait once
 * maxWaitTime has passed. One target is held at a time, so a new wait replaces the stored one.
 */
package com.dorrovik.moto.ui.scene;

import com.dorrovik.moto.ui.window.WaitingWindow;
import com.telterel.Racing;
import com.telterel.messagesystem.GameMessage;
import com.telterel.util.LogUtil;

public class WaitingWindowController {
	private static final boolean verbose = true;
	/**
	 * 5 * 60 * 1000 ms, five minutes, compared against System.currentTimeMillis differences in
	 * update.
	 */
	private static final long WAIT_TIME_NORMAL = 5 * 60 * 1000;
	private static final long WAIT_TIME_LOGIN = 5 * 60 * 1000;
	private long maxWaitTime = WAIT_TIME_NORMAL;
	private long waitStartTime;

	public enum TargetType {
		Mina, Rpc, Logic
	}

	private WaitingTarget target;

	private WaitingWindowController() {
		resetWaitingStatus();
	}

	private static class SingletonHolder {
		public final static WaitingWindowController INSTANCE = new WaitingWindowController();
	};

	public static WaitingWindowController getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void resetWaitingStatus() {
		target = null;
		// -1 means no wait started; update reads it only while a target is set.
		waitStartTime = -1;
	}

	public boolean isInWainting() {
		return (target != null);
	}

	public void startWaitingForRpc(String methodName) {
		startWaitingForRpc(methodName, WaitingWindow.WaitingViewType.loading);
	}

	public void startWaitingForLogic(int message_logic_id) {
		startWaitingForLogic(message_logic_id, WaitingWindow.WaitingViewType.loading);
	}

	public void startWaitingForRpc(String methodName,
			WaitingWindow.WaitingViewType waitingViewType) {
		// Only the Rpc path resets the timeout; a Logic wait keeps whatever maxWaitTime was last
		// set.
		maxWaitTime = WAIT_TIME_NORMAL;
		WaitingTarget target = new WaitingTarget(TargetType.Rpc, methodName);
		startWait(target, waitingViewType);
	}

	public void startWaitingForLogic(int message_logic_id,
			WaitingWindow.WaitingViewType waitingViewType) {
		WaitingTarget target = new WaitingTarget(TargetType.Logic,
				message_logic_id);
		startWait(target, waitingViewType);
	}

	public TargetType getCurrTargetType() {
		return (target != null) ? target.type : null;
	}

	public Object getCurrTargetTag() {
		return (target != null) ? target.tag : null;
	}

	public void checkGameMessage(GameMessage msg) {
		if (isInWainting()) {
			// Only Logic targets are matched here; other target types end only through cancelWait
			// or the timeout.
			switch (target.type) {
			case Logic:
				// 4: logic event
				if ((msg.type == 4)
						&& target.tag.equals(msg.id)) {
					LogUtil.d(this, "## event arrival: " + target);
					cancelWait();
				}
				break;
			}
		}
	}

	public void cancelWait() {
		WaitingWindow window = (WaitingWindow) Racing.windowFactory
				.getWindow("WaitingWindow");
		window.popFromManager();
		resetWaitingStatus();
	}

	private void startWait(WaitingTarget target, WaitingWindow.WaitingViewType waitingViewType) {
		LogUtil.d(this, "## start waiting for ", target);
		this.target = target;
		checkWaitingState();

		WaitingWindow window = (WaitingWindow) Racing.windowFactory
				.getWindow("WaitingWindow");
		window.setViewType(waitingViewType);
		Racing.uiSceneManager.getCurrentScene().getSceneView().getWindowManager().pushWindow(window);
		// The clock starts after the window is pushed, so the timeout counts from when the window
		// is shown.
		waitStartTime = System.currentTimeMillis();
	}

	private void checkWaitingState() {
		if ((verbose) && (isInWainting())) {
			LogUtil.d(this, target);
		}
	}

	protected class WaitingTarget {
		protected TargetType type;
		protected Object tag;

		public WaitingTarget(TargetType type, Object tag) {
			this.type = type;
			this.tag = tag;
		}

		@Override
		public String toString() {
			return (tag instanceof Class) ? "type: " + type + " tag: "
					+ ((Class) tag).getName() : "type: " + type + " tag: "
					+ tag;
		}
	};

	public void update() {
		if (isInWainting()) {
			long currTime = System.currentTimeMillis();
			long waitTime = currTime - waitStartTime;
			// Example: a wait started at t and checked at t + 300000 ms hits the limit exactly and
			// is cancelled.
			if (waitTime >= maxWaitTime) {
				LogUtil.d(this, "wait time out: ", target);
				cancelWait();
			}
		}
	}

}
