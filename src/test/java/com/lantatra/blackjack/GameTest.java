/*
 * Plays a game on the table screen and checks its views, sounds, vibration and posts, and the
 * result screens that follow. Most tests reach their state along one path: a host with the saved
 * name Ann, openMenu, Play for the shuffle screen, startGame for the table, then setHidden and
 * setTurn to deal. Private view state such as frame indexes, bitmaps and mask rectangles is read
 * through field by reflection, and drawables are matched by the resource id they were created
 * from. Two waiting screens are built outside the host's stack, so only their own behaviour is
 * checked, not how they are started.
 */
package com.lantatra.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.lantatra.blackjack.activity.BlackJackCardWaitingView;
import com.lantatra.blackjack.activity.BlackJackGameResultWaiting;
import com.lantatra.blackjack.activity.BlackJackMainMenu;
import com.lantatra.blackjack.activity.BlackJackResultView;
import com.lantatra.blackjack.view.ShuffleAnimator;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The table, the shuffle and card views, and the result screens, each run from the start. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private AppHost host;

	@After
	public void stopTv() throws Exception {
		// Closes the TV of the host that play() or the test assigned.
		host.close();
	}

	/**
	 * getDeclaredField looks only at the object's own runtime class, so the named field must be
	 * declared there and not in a superclass; the value comes back boxed for the caller to cast.
	 */
	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static int drawableId(View v) {
		// The resource id the background drawable was created from, compared against R.drawable
		// ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static long vibrated() {
		Context app = RuntimeEnvironment.getApplication();
		// The duration in ms of the latest vibration the app requested.
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** Main menu, then Play: the shuffle screen. */
	private BlackJackMain play() throws Exception {
		host = new AppHost("Ann", s -> { });
		// Clicking Play posts menuSelect, and nextPost consumes that post so later nextPost calls
		// see only later ones; the step then opens the started screen.
		host.openMenu().findViewById(R.id.play).performClick();
		host.nextPost();
		host.step();
		return host.main;
	}

	/** The shuffle screen, then startGame: the table. */
	private BlackJackMain table() throws Exception {
		play();
		// startGame swaps the shuffle layout of BlackJackMain for the table.
		host.send("{\"type\":\"startGame\"}");
		return host.main;
	}

	private void deal(BlackJackMain main) throws Exception {
		// setHidden deals the hidden card 5 and setTurn hands the player the turn.
		host.send("{\"type\":\"setHidden\",\"cardNumber\":\"5\"}");
		host.send("{\"type\":\"setTurn\"}");
	}

	@Test
	public void shuffleStepsThroughItsFramesAndStartGameReturnsToTheTable() throws Exception {
		View shuffle = play().findViewById(R.id.shuffle);
		int running = 0;
		// Counts live ShuffleAnimator threads whose view belongs to this BlackJackMain; the
		// context check keeps animators of other activities out of the count.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ShuffleAnimator && ((View) field(t, "view")).getContext() == host.main) {
				running++;
			}
		}
		assertEquals(1, running);
		Set<Object> frames = new HashSet<>();
		// 40 samples 50 ms apart cover about 2 s, in which exactly 10 distinct frame indexes must
		// show up.
		for (int i = 0; i < 40; i++) {
			frames.add(field(shuffle, "frameIndex"));
			Thread.sleep(50);
		}
		assertEquals(10, frames.size());

		host.send("{\"type\":\"startGame\"}");
		assertNotNull(host.main.findViewById(R.id.hit));
		assertNull(host.main.findViewById(R.id.shuffle));
		// Leaving the shuffle releases the view's bitmap, which is read as null afterwards.
		assertNull(field(shuffle, "bitmap"));
	}

	@Test
	public void dealtCardShowsItsImageAndEndsTheCardWaitingScreen() throws Exception {
		BlackJackMain main = table();
		// Built outside the host, so nothing but a dealt card can finish it; 300 ms of idling
		// shows it does not finish on its own.
		ActivityController<BlackJackCardWaitingView> waiting = Robolectric.buildActivity(BlackJackCardWaitingView.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(waiting.get().isFinishing());

		// setHidden shows the moving card with its bitmap on the back drawable, plays the hidden
		// sound and finishes the waiting screen with RESULT_OK.
		host.send("{\"type\":\"setHidden\",\"cardNumber\":\"5\"}");
		assertEquals(View.VISIBLE, main.cardMoveView.getVisibility());
		assertNotNull(field(main.cardMoveView, "cardBitmap"));
		assertEquals(R.drawable.back, drawableId(main.cardMoveLayout));
		assertTrue(shadowOf(main.soundPool).wasResourcePlayed(R.raw.hidden));
		assertTrue(waiting.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(waiting.get()).getResultCode());
	}

	@Test
	public void upwardDragPeeksUnderTheMaskAndLettingGoPutsTheCardBack() throws Exception {
		BlackJackMain main = table();
		host.send("{\"type\":\"setHidden\",\"cardNumber\":\"5\"}");
		View card = main.cardMoveView;
		// Touch down at y 300, then the loop moves to 290, 280 and 270: three upward moves of 10
		// px, after which the mask frame is 3 and its source rectangle starts two cell widths in.
		card.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0));
		float start = (float) field(card, "cardY");
		for (int y = 290; y >= 270; y -= 10) {
			card.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		assertEquals(3, field(card, "frameIndex"));
		assertEquals(2 * (int) field(card, "cellWidth"), ((android.graphics.Rect) field(card, "maskSrcRect")).left);
		assertTrue((float) field(card, "cardY") < start);

		// Letting go puts cardY back to where the drag began and the mask source back to 0.
		card.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 270, 0));
		assertEquals(start, (float) field(card, "cardY"), 0.01f);
		assertEquals(0, ((android.graphics.Rect) field(card, "maskSrcRect")).left);
	}

	@Test
	public void turnShowsTheButtonsAndHitOrStandPostsTheCall() throws Exception {
		BlackJackMain main = table();
		deal(main);
		// setTurn vibrates for 300 ms and shows clickable Hit and Stand buttons.
		assertEquals(300, vibrated());
		assertEquals(View.VISIBLE, main.hitButton.getVisibility());
		assertTrue(main.hitButton.isClickable() && main.standButton.isClickable());

		// Hit plays the button sound, hides the buttons, posts makeCall hit and shows the addcard1
		// image.
		main.hitButton.performClick();
		assertTrue(shadowOf(main.soundPool).wasResourcePlayed(R.raw.button_game));
		assertEquals(View.GONE, main.hitButton.getVisibility());
		assertEquals("{\"type\":\"makeCall\",\"call\":\"hit\"}", host.nextPost());
		assertEquals(R.drawable.addcard1, drawableId(main.addCardView));

		// With cardIndex forced to 6, a second hit still posts the same call and still shows
		// addcard1.
		main.cardIndex = 6;
		host.send("{\"type\":\"setTurn\"}");
		main.hitButton.performClick();
		assertEquals("{\"type\":\"makeCall\",\"call\":\"hit\"}", host.nextPost());
		assertEquals(R.drawable.addcard1, drawableId(main.addCardView));

		// A new turn is needed because the hit hid the buttons.
		host.send("{\"type\":\"setTurn\"}");
		main.standButton.performClick();
		assertEquals("{\"type\":\"makeCall\",\"call\":\"stand\"}", host.nextPost());
	}

	@Test
	public void statusFlipsTheDealerCardOnceShowsTheSumAndBustLocksTheButtons() throws Exception {
		BlackJackMain main = table();
		deal(main);
		// A plain status shows the sum, flips the dealer card so cardIndex is 2, and keeps Hit
		// clickable.
		host.send("{\"type\":\"setStatus\",\"bust\":\"NO\",\"blackjack\":\"NO\",\"get21\":\"NO\",\"sum\":\"15\"}");
		assertEquals("15", main.sumText.getText().toString());
		assertEquals(2, main.cardIndex);
		assertTrue(main.hitButton.isClickable());

		// Blackjack locks Hit without ending the game.
		host.send("{\"type\":\"setStatus\",\"bust\":\"NO\",\"blackjack\":\"YES\",\"get21\":\"NO\",\"sum\":\"21\"}");
		assertFalse(main.hitButton.isClickable());
		assertFalse(main.gameOver);

		// Bust shows the new sum, leaves cardIndex at 2 since the flip happens once, locks and
		// hides both buttons and sets gameOver.
		host.send("{\"type\":\"setStatus\",\"bust\":\"YES\",\"blackjack\":\"NO\",\"get21\":\"NO\",\"sum\":\"23\"}");
		assertEquals("23", main.sumText.getText().toString());
		assertEquals(2, main.cardIndex);
		assertFalse(main.hitButton.isClickable() || main.standButton.isClickable());
		assertEquals(View.GONE, main.hitButton.getVisibility());
		assertTrue(main.gameOver);
	}

	@Test
	public void endGameClearsTheTableAndEndSuiteOpensTheResultWaiting() throws Exception {
		BlackJackMain main = table();
		deal(main);
		host.send("{\"type\":\"setStatus\",\"bust\":\"NO\",\"blackjack\":\"NO\",\"get21\":\"NO\",\"sum\":\"15\"}");
		// endGame vibrates 150 ms, puts cardIndex back to 1, clears the sum, hides the card and
		// locks the buttons.
		host.send("{\"type\":\"endGame\",\"result\":\"win\"}");
		assertEquals(150, vibrated());
		assertEquals(1, main.cardIndex);
		assertEquals("", main.sumDisplay);
		assertEquals(View.GONE, main.cardMoveView.getVisibility());
		assertFalse(main.hitButton.isClickable());
		assertEquals(View.GONE, main.hitButton.getVisibility());

		// endSuite opens the result screen before any ranking arrives, and at that point its
		// layout has no replay button.
		host.send("{\"type\":\"endSuite\"}");
		assertTrue(host.top() instanceof BlackJackResultView);
		assertNull(host.top().findViewById(R.id.replay));

		// Back on the result waiting screen is consumed and does not finish it.
		ActivityController<BlackJackGameResultWaiting> waiting = Robolectric.buildActivity(BlackJackGameResultWaiting.class).setup();
		assertTrue(AppHost.back(waiting.get()));
		assertFalse(waiting.get().isFinishing());
	}

	@Test
	public void winShowsTheRankingAndReplayGoesBackToTheShuffle() throws Exception {
		BlackJackMain main = table();
		host.send("{\"type\":\"endSuite\"}");
		// An ok ranking shows the result1 image, the ranking text and the to-main button.
		host.send("{\"type\":\"rankingResult\",\"result\":\"ok\",\"ranking\":\"1st of 3\"}");
		Activity result = host.top();
		assertEquals(R.drawable.result1, drawableId(result.findViewById(R.id.result)));
		assertEquals("1st of 3", ((android.widget.TextView) result.findViewById(R.id.rankingtext)).getText().toString());
		assertEquals(View.VISIBLE, result.findViewById(R.id.tomain).getVisibility());

		// Replay posts subSelect 1 and returns to BlackJackMain on its shuffle layout.
		result.findViewById(R.id.replay).performClick();
		assertEquals("{\"type\":\"subSelect\",\"selected\":\"1\"}", host.nextPost());
		host.step();
		assertTrue(host.top() instanceof BlackJackMain);
		assertNotNull(main.findViewById(R.id.shuffle));
	}

	@Test
	public void loseHidesTheRankingAndMainReturnsToTheMenu() throws Exception {
		table();
		host.send("{\"type\":\"endSuite\"}");
		// A failed ranking shows result2 and hides the ranking text; to-main posts subSelect 2 and
		// returns to the menu.
		host.send("{\"type\":\"rankingResult\",\"result\":\"fail\",\"ranking\":\"3rd\"}");
		Activity result = host.top();
		assertEquals(R.drawable.result2, drawableId(result.findViewById(R.id.result)));
		assertEquals(View.GONE, result.findViewById(R.id.rankingtext).getVisibility());

		result.findViewById(R.id.tomain).performClick();
		assertEquals("{\"type\":\"subSelect\",\"selected\":\"2\"}", host.nextPost());
		host.step();
		assertTrue(host.top() instanceof BlackJackMainMenu);
	}

	@Test
	public void backAtTheTableReturnsTheFirstPlayerToTheMenu() throws Exception {
		BlackJackMain main = table();
		// For player1, back at the table asks Return to Main? and Yes posts subSelect 2.
		AppHost.back(main);
		AppHost.yes("Return to Main?");
		assertEquals("{\"type\":\"subSelect\",\"selected\":\"2\"}", host.nextPost());
		host.step();
		assertTrue(host.top() instanceof BlackJackMainMenu);
	}

	@Test
	public void otherPlayersSeeNoResultButtonsAndBackAtTheTableCloses() throws Exception {
		host = new AppHost("Ann", s -> { });
		host.connect();
		host.tv.push(AppHost.DEVICE, "{\"type\":\"initReady\"}");
		host.nextPost();
		// As player2 no menu opens, so the result screens are reached straight from the table.
		host.send("{\"type\":\"initResult\",\"player\":\"player2\"}");
		host.send("{\"type\":\"endSuite\"}");
		host.send("{\"type\":\"rankingResult\",\"result\":\"ok\",\"ranking\":\"2nd\"}");
		// Players other than player1 get the result screen with Replay hidden.
		assertEquals(View.GONE, host.top().findViewById(R.id.replay).getVisibility());

		// For such a player back asks Close this game?, and Yes disconnects the device from the TV
		// and finishes BlackJackMain.
		AppHost.back(host.main);
		AppHost.yes("Close this game?");
		assertTrue(host.runUntil(() -> !host.tv.isConnected(AppHost.DEVICE), 5000));
		assertTrue(host.main.isFinishing());
	}
}
