package com.telterel.messagesystem;

/**
 * A message for the UI scenes. Types: 1 key (data is a KeyEvent), 2 touch (data is a
 * MotionEvent), 3 collision, 4 logic. The receiver sets isHandled.
 */
public class GameMessage {
	/**
	 * 1 key, 2 touch, 3 collision, 4 logic.
	 */
	public int type;
	public int id;
	public Object data;
	/**
	 * false when created. MessageManager.dispatchMessages delivers the message again on its next
	 * call while this stays false.
	 */
	public boolean isHandled;

	public static GameMessage obtainMessage(int type, int id) {
		return obtainMessage(type, id, null);
	}

	/** Any thread may call this: every message is a new object. */
	public static GameMessage obtainMessage(int type, int id, Object data) {
		GameMessage msg = new GameMessage();
		msg.type = type;
		msg.id = id;
		msg.data = data;
		return msg;
	}
}
