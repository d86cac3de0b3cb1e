package com.telterel.messagesystem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Queue of game messages. Any thread may send; the game loop delivers them once per frame with
 * dispatchMessages, so receivers run on the GL thread.
 */
public class MessageManager {
	// Id of key and touch messages; their receivers read only the data.
	private static final int NO_KEY_ID = -1;
	// At most this many unhandled messages (e.g. sent before the first scene exists) are kept
	// for the next round, the oldest dropped first.
	static final int MAX_QUEUED = 128;

	private final ArrayDeque<GameMessage> mQueue = new ArrayDeque<GameMessage>();
	// Only touched by the dispatching thread.
	private final ArrayList<GameMessage> mRound = new ArrayList<GameMessage>();

	MessageManager() {
	}

	public static MessageManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void sendMessage(GameMessage msg) {
		synchronized (mQueue) {
			mQueue.addLast(msg);
		}
	}

	public void sendSimpleMessage(int type, int id) {
		sendMessage(GameMessage.obtainMessage(type, id));
	}

	public void sendNoKeyMessage(int type, Object data) {
		sendMessage(GameMessage.obtainMessage(type, NO_KEY_ID, data));
	}

	/**
	 * Hands every queued message, in order, to the receiver (the game loop passes
	 * Racing.uiSceneManager::handleMessage). Messages it leaves unhandled stay queued, ahead of
	 * those sent meanwhile, for the next call; messages sent by the receiver wait for the next
	 * call too.
	 */
	public void dispatchMessages(Consumer<GameMessage> receiver) {
		synchronized (mQueue) {
			// The queue is emptied under the lock and delivered outside it. Senders are not
			// blocked by receivers, and anything sent during delivery waits in mQueue for the next
			// call.
			mRound.addAll(mQueue);
			mQueue.clear();
		}
		for (int i = 0; i < mRound.size(); i++) {
			receiver.accept(mRound.get(i));
		}
		synchronized (mQueue) {
			int kept = 0;
			// Walks newest to oldest and uses addFirst, so the kept messages end up in their
			// original order, ahead of those sent meanwhile. The cap counts from the newest. For
			// example, with 200 unhandled, the oldest 72 are dropped. Messages already sent
			// meanwhile are not counted against the cap.
			for (int i = mRound.size() - 1; i >= 0 && kept < MAX_QUEUED; i--) {
				GameMessage msg = mRound.get(i);
				if (!msg.isHandled) {
					mQueue.addFirst(msg);
					kept++;
				}
			}
		}
		mRound.clear();
	}

	private static class SingletonHolder {
		public static final MessageManager INSTANCE = new MessageManager();
	}
}
