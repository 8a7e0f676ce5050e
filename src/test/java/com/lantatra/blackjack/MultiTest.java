/*
 * Robolectric tests that drive the multiplayer waiting rooms, the refresh handshake and the pause
 * screens as the user "Ann". Each test builds its own host, feeds TV messages as JSON strings, and
 * checks both the JSON the app posts back and the activity left on top. After a post that opens a
 * new screen, host.step() is called before that screen is checked. BlackJackMain.playerCount is
 * static, so its value is shared across tests.
 */
package com.lantatra.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lantatra.blackjack.activity.BlackJackMainMenu;
import com.lantatra.blackjack.activity.BlackJackMultiWaitingView;
import com.lantatra.blackjack.activity.BlackJackPauseSecond;
import com.lantatra.blackjack.activity.BlackJackPauseView;
import com.lantatra.blackjack.activity.BlackJackResultView;
import com.lantatra.blackjack.activity.BlackJackWaitingSecond;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The multiplayer waiting rooms, refresh and pause, each run from the start. */
@RunWith(RobolectricTestRunner.class)
public class MultiTest {

	private AppHost host;

	/**
	 * Runs even when an assertion fails, so each test's host is closed.
	 */
	@After
	public void stopTv() throws Exception {
		host.close();
	}



	/** The slot's image is shown and its two frames alternate. */
	private static void assertAnimated(Activity room) throws Exception {
		// The view's private fields are read by reflection through GameTest.field.
		View waiting = room.findViewById(R.id.waitingView);
		assertNotNull(GameTest.field(waiting, "bitmap"));
		Set<Object> frames = new HashSet<>();
		// Twenty samples 50 ms apart cover about one second of animation.
		for (int i = 0; i < 20; i++) {
			frames.add(GameTest.field(waiting, "frameIndex"));
			Thread.sleep(50);
		}
		// Exactly two distinct frame indexes must be seen, so a frozen animation (one value)
		// fails, and so would a third frame.
		assertEquals(2, frames.size());
	}

	/** Main menu, then Multi: it posts its code and opens the multi waiting room as p1. */
	private void openMultiRoom() throws Exception {
		host = new AppHost("Ann", s -> { });
		host.openMenu().findViewById(R.id.multiplay).performClick();
		// The Multi button posts selected "2"; the Play button posts "1".
		assertEquals("{\"type\":\"menuSelect\",\"selected\":\"2\"}", host.nextPost());
		host.step();
		assertTrue(host.top() instanceof BlackJackMultiWaitingView);
		assertEquals("p1", host.top().getIntent().getStringExtra("playerChk"));
	}

	@Test
	public void multiRoomWaitsForPlayersStartsAndReplaysAsFirstPlayer() throws Exception {
		openMultiRoom();
		Activity room = host.top();
		assertTrue(room instanceof BlackJackMultiWaitingView);
		assertAnimated(room);
		assertEquals(View.GONE, room.findViewById(R.id.gamestart).getVisibility());

		// A refresh result naming player2 while the room is open keeps the same room on top.
		host.send("{\"type\":\"initRefreshResult\",\"player\":\"player2\"}");
		assertEquals(room, host.top());
		host.send("{\"type\":\"waitPlayers\",\"num\":\"2\"}");
		assertEquals(room, host.top());
		// The start button stays hidden until waitPlayers arrives.
		assertEquals(View.VISIBLE, room.findViewById(R.id.gamestart).getVisibility());
		room.findViewById(R.id.gamestart).performClick();
		assertEquals("{\"type\":\"multiStart\"}", host.nextPost());

		host.send("{\"type\":\"startGame\"}");
		host.send("{\"type\":\"setHidden\",\"cardNumber\":\"12\"}");
		// Once the game starts and a hidden card is set, the waiting room is no longer on the
		// stack.
		assertNull(host.find(BlackJackMultiWaitingView.class));

		host.send("{\"type\":\"endSuite\"}");
		host.send("{\"type\":\"rankingResult\",\"result\":\"ok\",\"ranking\":\"1st\"}");
		// Replay on the result screen posts subSelect "1" and reopens the multi room, still as p1.
		host.top().findViewById(R.id.replay).performClick();
		assertEquals("{\"type\":\"subSelect\",\"selected\":\"1\"}", host.nextPost());
		host.step();
		assertTrue(host.top() instanceof BlackJackMultiWaitingView);
		assertEquals("p1", host.top().getIntent().getStringExtra("playerChk"));
	}

	@Test
	public void waitPlayersOutsideMultiOpensTheSecondRoomWhoseStartPosts() throws Exception {
		host = new AppHost("Ann", s -> { });
		host.openMenu();
		// Outside the multi room, waitPlayers opens BlackJackWaitingSecond and stores num as a
		// string.
		host.send("{\"type\":\"waitPlayers\",\"num\":\"3\"}");
		Activity room = host.top();
		assertTrue(room instanceof BlackJackWaitingSecond);
		assertEquals("3", BlackJackMain.playerCount);
		assertAnimated(room);
		assertEquals(View.VISIBLE, room.findViewById(R.id.gamestart).getVisibility());
		room.findViewById(R.id.gamestart).performClick();
		assertEquals("{\"type\":\"multiStart\"}", host.nextPost());
	}

	@Test
	public void refreshPostsTheNameAndItsResultOpensTheSecondRoomInTheSlot() throws Exception {
		host = new AppHost("Ann", s -> { });
		host.openMenu();
		// initRefresh goes straight through the TV to the device, and the phone answers with its
		// user name and device id "phone1".
		host.tv.push(AppHost.DEVICE, "{\"type\":\"initRefresh\"}");
		assertEquals("{\"type\":\"refresh\",\"username\":\"Ann\",\"deviceid\":\"phone1\"}", host.nextPost());
		host.send("{\"type\":\"initRefreshResult\",\"player\":\"player3\"}");
		Activity room = host.top();
		assertTrue(room instanceof BlackJackWaitingSecond);
		// "player3" in the result becomes playerChk "p3", and the start button stays hidden.
		assertEquals("p3", room.getIntent().getStringExtra("playerChk"));
		assertEquals(View.GONE, room.findViewById(R.id.gamestart).getVisibility());

		AppHost.back(room);
		AppHost.yes("Close this game?");
		// Confirming the close disconnects the device from the TV within 5000 ms.
		assertTrue(host.runUntil(() -> !host.tv.isConnected(AppHost.DEVICE), 5000));
		assertTrue(host.main.isFinishing());
	}

	@Test
	public void firstPlayerLeavingTheRoomReturnsToTheMenuAndCanPlayAHand() throws Exception {
		openMultiRoom();
		AppHost.back(host.top());
		// Confirming the return to the main menu posts subSelect "2".
		AppHost.yes("Return to Main?");
		assertEquals("{\"type\":\"subSelect\",\"selected\":\"2\"}", host.nextPost());
		host.step();
		assertTrue(host.top() instanceof BlackJackMainMenu);

		host.top().findViewById(R.id.play).performClick();
		assertEquals("{\"type\":\"menuSelect\",\"selected\":\"1\"}", host.nextPost());
		host.step();
		host.send("{\"type\":\"startGame\"}");
		host.send("{\"type\":\"setHidden\",\"cardNumber\":\"30\"}");
		BlackJackMain main = host.main;
		// After setHidden the moving card is shown with its bitmap; setTurn then shows the hit
		// button and makes hit and stand clickable.
		assertEquals(View.VISIBLE, main.cardMoveView.getVisibility());
		assertNotNull(GameTest.field(main.cardMoveView, "cardBitmap"));
		host.send("{\"type\":\"setTurn\"}");
		assertEquals(View.VISIBLE, main.hitButton.getVisibility());
		assertTrue(main.hitButton.isClickable() && main.standButton.isClickable());
	}

	@Test
	public void pauseScreensSwapOnResultsAndCloseOnResume() throws Exception {
		host = new AppHost("Ann", s -> { });
		host.openMenu();
		host.send("{\"type\":\"pause\"}");
		Activity pause = host.top();
		assertTrue(pause instanceof BlackJackPauseView);
		// Back on the pause screen is handled but does not close it.
		assertTrue(AppHost.back(pause));
		assertFalse(pause.isFinishing());

		// endSuite replaces BlackJackPauseView with BlackJackPauseSecond and opens the result
		// view.
		host.send("{\"type\":\"endSuite\"}");
		assertTrue(pause.isFinishing());
		assertNotNull(host.find(BlackJackPauseSecond.class));
		assertNotNull(host.find(BlackJackResultView.class));

		// rankingResult swaps the second pause screen back for the first; resume then closes both.
		host.send("{\"type\":\"rankingResult\",\"result\":\"ok\",\"ranking\":\"1st\"}");
		assertNull(host.find(BlackJackPauseSecond.class));
		assertNotNull(host.find(BlackJackPauseView.class));

		host.send("{\"type\":\"resume\"}");
		assertNull(host.find(BlackJackPauseView.class));
		assertNull(host.find(BlackJackPauseSecond.class));
	}
}
