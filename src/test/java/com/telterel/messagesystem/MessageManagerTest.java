/*
 * Tests MessageManager's queue. Messages sent by any send method reach the dispatch callback in
 * send order. A message left with isHandled false is kept for the next dispatch, ahead of newer
 * ones. Messages sent during a dispatch wait for the next round, and the kept backlog is capped at
 * MAX_QUEUED. One test sends from four threads while the test thread drains the queue.
 */
package com.telterel.messagesystem;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MessageManagerTest {
	/**
	 * JUnit makes a new test object for each test method, so each test starts with an empty
	 * manager.
	 */
	private final MessageManager manager = new MessageManager();

	/**
	 * Drains the queue once, collecting every delivered message and marking each handled or not,
	 * as handle says.
	 */
	private List<GameMessage> dispatch(boolean handle) {
		final ArrayList<GameMessage> got = new ArrayList<GameMessage>();
		manager.dispatchMessages(msg -> {
			got.add(msg);
			msg.isHandled = handle;
		});
		return got;
	}

	@Test
	public void deliversInSendOrderOnlyWhenDrained() {
		Object touch = new Object();
		manager.sendSimpleMessage(4, 12);
		manager.sendNoKeyMessage(2, touch);
		manager.sendMessage(GameMessage.obtainMessage(4, 3, "Game Over Message"));
		List<GameMessage> got = dispatch(true);
		assertEquals(3, got.size());
		assertEquals(12, got.get(0).id);
		assertSame(touch, got.get(1).data);
		assertEquals(2, got.get(1).type);
		assertEquals("Game Over Message", got.get(2).data);
		// Handled messages are not delivered again, so a second drain yields nothing.
		assertTrue(dispatch(true).isEmpty());
	}

	@Test
	public void unhandledMessagesStayAheadOfNewOnesAndHandlersSendToTheNextRound() {
		manager.sendSimpleMessage(4, 1);
		manager.sendSimpleMessage(2, 2);
		final ArrayList<Integer> got = new ArrayList<Integer>();
		manager.dispatchMessages(msg -> {
			got.add(msg.id);
			// as during a scene switch: logic messages stay unhandled
			msg.isHandled = msg.type != 4;
			if (msg.id == 2) {
				manager.sendSimpleMessage(4, 3);
			}
		});
		// Message 3, sent from inside the callback, is not delivered in the same round.
		assertEquals(List.of(1, 2), got);
		manager.sendSimpleMessage(4, 4);
		got.clear();
		manager.dispatchMessages(msg -> {
			got.add(msg.id);
			msg.isHandled = true;
		});
		// Unhandled message 1 comes first, then 3, sent during the last round, then 4, sent after
		// it.
		assertEquals(List.of(1, 3, 4), got);
	}

	@Test
	public void unhandledMessagesAreCappedOldestFirst() {
		for (int i = 0; i < MessageManager.MAX_QUEUED + 10; i++) {
			manager.sendSimpleMessage(2, i);
		}
		// The first drain leaves all MAX_QUEUED+10 messages unhandled. The second sees only the
		// newest MAX_QUEUED, starting at id 10, so the ten oldest were dropped.
		dispatch(false);
		List<GameMessage> got = dispatch(false);
		assertEquals(MessageManager.MAX_QUEUED, got.size());
		assertEquals(10, got.get(0).id);
	}

	@Test
	public void messagesFromManyThreadsAllArriveInEachSendersOrder() throws Exception {
		final int threads = 4, perThread = 5000;
		Thread[] senders = new Thread[threads];
		for (int t = 0; t < threads; t++) {
			final int type = t;
			senders[t] = new Thread(() -> {
				for (int i = 0; i < perThread; i++) {
					manager.sendSimpleMessage(type, i);
				}
			});
			senders[t].start();
		}
		// The game loop drains while the senders are still sending.
		int[] next = new int[threads];
		boolean sending = true;
		// Thread liveness is read before each drain, so after the last sender ends there is one
		// more full drain and nothing sent is missed.
		while (sending) {
			sending = false;
			for (Thread sender : senders) {
				sending |= sender.isAlive();
			}
			for (GameMessage msg : dispatch(true)) {
				// next[type] is the id expected next from that thread, so any loss or reordering
				// within one sender fails here.
				assertEquals(next[msg.type]++, msg.id);
			}
		}
		for (int count : next) {
			assertEquals(perThread, count);
		}
	}
}
