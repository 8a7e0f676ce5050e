/*
 * Turns each reply from the per-device queue into changes to the fields of the BlackJackMain
 * activity, and into screens started or finished from it. Which screen is showing is tracked by
 * static flags on BlackJackMain, such as mainMenuOpen, pauseViewOpen and resultViewOpen. Every
 * branch clears the flag before finishing that screen through the screen class's static activity
 * reference. Card, button and status display changes are signalled through the activity's
 * handlers, and the device list is cleared with runOnUiThread. The next poller is started only
 * after the current message has been fully applied, so messages are handled one at a time, in the
 * order they arrive.
 */
package com.lantatra.blackjack;

import android.content.Intent;
import android.os.AsyncTask;

import com.lantatra.blackjack.activity.BlackJackConnectionView;
import com.lantatra.blackjack.activity.BlackJackMainMenu;
import com.lantatra.blackjack.activity.BlackJackMultiWaitingView;
import com.lantatra.blackjack.activity.BlackJackPauseSecond;
import com.lantatra.blackjack.activity.BlackJackPauseView;
import com.lantatra.blackjack.activity.BlackJackResultView;
import com.lantatra.blackjack.activity.BlackJackWaitingSecond;
import com.lantatra.blackjack.config.Constants;
import com.lantatra.blackjack.net.QueueRequestTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Long-polls the server queue for this device and applies each message to the shared game state in
 * BlackJackMain and to the open screens. Each run issues one GET, then starts a fresh StatusPoller
 * on a 200 or 408 reply, so polling is a chain of single-shot tasks. A malformed message is
 * dropped and a network error polls again a second later; any other status, or a bad URL, ends
 * the chain.
 */
class StatusPoller extends AsyncTask<String, String, String> {
	/**
	 * The activity whose fields, handlers and buttons each message updates. Every successor poller
	 * gets this same reference, so the whole chain shares one game state.
	 */
	final BlackJackMain main;

	/**
	 * Builds a poller for the given activity and makes no request until execute is called. The
	 * re-poll calls below pass the same activity on.
	 */
	StatusPoller(BlackJackMain inst) {
		this.main = inst;
	}

	/**
	 * Adds nothing to the base behaviour. All request and message handling runs in doInBackground.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Makes one request on the task's worker thread and applies its reply. Only the first argument
	 * is read. An empty argument array throws ArrayIndexOutOfBoundsException, which none of the
	 * catches below handle. The returned empty string is not used by onPostExecute.
	 */
	@Override
	protected String doInBackground(String... serverAddrs) {

		// remoteHost is static and is sent on later in QueueRequestTask calls and pause-screen
		// intents. Every re-poll passes Constants.serverUrl, so after the first round remoteHost
		// holds that URL, not the address the chain began with.
		BlackJackMain.remoteHost = serverAddrs[0];

		// The address is serverUrl, then appId, then "/queue/device/", then this device's id. No
		// separator is added between serverUrl and appId. The same deviceId is also sent in the
		// SLDeviceID header.
		String url = Constants.serverUrl + BlackJackMain.appId + "/queue/device/" + main.deviceId;
		URL linkURL;
		HttpURLConnection conn;
		InputStream is;
		try {
			linkURL = new URL(url);
			conn = (HttpURLConnection) linkURL.openConnection();
			// With caching off, each poll has to reach the server rather than reuse a stored
			// reply.
			conn.setUseCaches(false);
			// The timeouts are 50000 ms, which is 50 seconds, for connecting and for the reply.
			conn.setConnectTimeout(50000);
			conn.setReadTimeout(50000);
			// A GET with a Content-Length of 0. The request has no body, and the device is named
			// both in the path and in a header.
			conn.setRequestMethod("GET");
			conn.setRequestProperty("SLDeviceID", main.deviceId);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Length", "0");
			// Either this call or getResponseCode sends the request and waits for the status line,
			// for up to the read timeout. A connection or read failure surfaces as an IOException
			// by getResponseCode at the latest, which leads to the one-second retry in the catch
			// below.
			conn.getHeaderFields();
			// 200 carries a message to apply and 408 carries none. 404 resets the session unless
			// it has already ended. Any other code falls through, and no next poll is started.
			int respCode = conn.getResponseCode();
			if (respCode == 200) {
				is = conn.getInputStream();

				// readLine strips the line breaks, so the lines of a multi-line body are joined
				// with nothing between them. The 80-character test below therefore counts the body
				// without its line breaks.
				String buf;
				String receivedBlock = "";
				// The body is decoded as EUC-KR. If that charset name were not supported, the
				// UnsupportedEncodingException thrown is an IOException and would take the retry
				// path.
				InputStreamReader is_r = new InputStreamReader(is, "euc-kr");
				BufferedReader br = new BufferedReader(is_r);
				for (;;) {
					buf = br.readLine();
					if (buf != null) {
						receivedBlock += buf;
					} else {
						break;
					}
				}
				// Closing the reader closes the response stream. The connection is then released
				// before any message handling starts, so only receivedBlock is used from here on.
				br.close();
				conn.disconnect();

				// commandReceived is set only for short bodies and widgetJO only for long ones.
				// Both stay null on the other path.
				JSONObject firstJO = null;
				String commandReceived = null;
				JSONObject widgetJO = null;

				// An empty or non-JSON body throws JSONException here. The catch below then
				// drops the message and polls again.
				firstJO = new JSONObject(receivedBlock);
				// Bodies longer than 80 characters are taken to be a widget status object.
				// Anything shorter is dispatched on its "type" field. A long body without
				// "widgetInfo", or a short one without "type", throws JSONException and is
				// dropped.
				if (receivedBlock.length() > 80) {
					// Example: a 95-character body such as
					// {"widgetInfo":{"Status":"terminated",...}} takes this path. A body of
					// exactly 80 characters goes to the "type" branch instead.
					widgetJO = firstJO.getJSONObject("widgetInfo");
					// Any Status other than TERMINATED, in any letter case, changes nothing. The
					// next poll still starts after the branch.
					String resetStatus = widgetJO.getString("Status");
					// Because the value is upper-cased before comparing, "Terminated" and
					// "terminated" both trigger the reset.
					if ("TERMINATED".equals(resetStatus.toUpperCase())) {

						// The adapter clear is posted to the UI thread, so it can run after the
						// field resets that follow it on this worker thread.
						main.runOnUiThread(main.deviceAdapter::clear);
						// These lines return every seat and round field to its starting value: no
						// seat taken, cursor 0, card index 1, an empty sum and hidden card "0".
						// cardImageHandler is then signalled to redraw from those values.
						main.deviceCursor = 0;
						main.tvConnected = false;
						main.searchOnConflict = false;
						// Setting sessionEnded makes a later 404 reply skip its own reset, since
						// that path runs only while sessionEnded is false.
						BlackJackMain.sessionEnded = true;
						main.returnToMainPending = false;
						main.dealerRevealed = false;
						main.hideButtonsHandler.sendEmptyMessage(0);
						main.isPlayer1 = false;
						main.isPlayer2 = false;
						main.isPlayer3 = false;
						main.isPlayer4 = false;
						main.sumDisplay = "";
						main.hiddenCardNumber = "0";
						main.cardImageHandler.sendEmptyMessage(0);
						BlackJackMain.hiddenCardDealt = false;
						main.cardIndex = 1;
						Intent searchIntent;
						// Each screen is finished only if its flag is set, and the flag is cleared
						// first. Only the connection screen's finish is followed by a transition
						// override here.
						if (BlackJackMain.mainMenuOpen) {
							BlackJackMain.mainMenuOpen = false;
							BlackJackMainMenu.currentActivity.finish();
						}
						if (BlackJackMain.multiWaitingOpen) {
							BlackJackMain.multiWaitingOpen = false;
							BlackJackMultiWaitingView.currentActivity.finish();
						}
						if (BlackJackMain.waitingSecondOpen) {
							BlackJackMain.waitingSecondOpen = false;
							BlackJackWaitingSecond.waitingActivity.finish();
						}
						if (BlackJackMain.connectionViewOpen) {
							BlackJackMain.connectionViewOpen = false;
							BlackJackConnectionView.currentActivity.finish();
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
						}
						if (BlackJackMain.resultViewOpen) {
							BlackJackMain.resultViewOpen = false;
							BlackJackResultView.resultActivity.finish();
						}
						if (BlackJackMain.pauseViewOpen) {
							BlackJackMain.pauseViewOpen = false;
							BlackJackPauseView.currentActivity.finish();
						}
						if (BlackJackMain.pauseSecondOpen) {
							BlackJackMain.pauseSecondOpen = false;
							BlackJackPauseSecond.currentActivity.finish();
						}
						// Every screen has been closed, so the connection screen is opened afresh
						// with request code 1. delayedSearchHandler fires 2000 ms (2 s) later.
						// Polling still continues after this reset.
						searchIntent = new Intent(main, BlackJackConnectionView.class);
						main.startActivityForResult(searchIntent, 1);
						main.overridePendingTransition(R.anim.fade, R.anim.hold);
						main.delayedSearchHandler.sendEmptyMessageDelayed(0, 2000L);
					}
				} else {
					// A type that matches none of the branches below is ignored, and the next poll
					// still starts.
					commandReceived = firstJO.getString("type");
					if ("initReady".equals(commandReceived)) {
						Intent mainMenuIntent;
						// A player name of "nonPlayer" goes straight to the main menu and closes
						// the connection screen. Any other name is sent to the server instead.
						if ("nonPlayer".equals(BlackJackMain.playerName)) {
							mainMenuIntent = new Intent(main, BlackJackMainMenu.class);
							mainMenuIntent.putExtra("deviceId", main.deviceId);
							mainMenuIntent.putExtra("port", Constants.serverPort);
							mainMenuIntent.putExtra("chkUsername", BlackJackMain.playerName);
							// CLEAR_TOP with SINGLE_TOP brings an existing copy of the screen forward
							// and closes any screens above it, rather than stacking a new copy.
							mainMenuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							main.startActivityForResult(mainMenuIntent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
							if (BlackJackMain.connectionViewOpen) {
								BlackJackMain.connectionViewOpen = false;
								BlackJackConnectionView.currentActivity.finish();
								main.overridePendingTransition(R.anim.fade, R.anim.hold);
							}
						} else {
							// Sends an "init" request with the player name, deviceId and
							// androidId, in the order shown. The array is what QueueRequestTask
							// receives as its arguments.
							new QueueRequestTask().execute(new String[] { BlackJackMain.remoteHost, main.selectedDevice, "init", "username",
									BlackJackMain.playerName, main.deviceId, "deviceid", main.androidId });
						}
					} else if ("initResult".equals(commandReceived)) {
						Intent intent;
						// The player slot is encoded by which one of the four isPlayer flags is
						// true. The endSuite and rankingResult handlers read the slot back from
						// these flags in that same order.
						if ("player1".equals(firstJO.getString("player"))) {
							// exitTarget is "yes" only for player1 and "no" for every other seat.
							// The initRefreshResult branch follows the same rule.
							main.exitTarget = "yes";
							main.isPlayer1 = true;
							main.isPlayer2 = false;
							main.isPlayer3 = false;
							main.isPlayer4 = false;
							// Player1 gets the main menu only when neither playerStood nor
							// accountOpened is set. Both flags are cleared afterwards in every
							// case, so each of them holds back the menu for one initResult only.
							if ((!BlackJackMain.playerStood) && (!BlackJackMain.accountOpened)) {
								intent = new Intent(main, BlackJackMainMenu.class);
								intent.putExtra("deviceId", main.deviceId);
								intent.putExtra("port", Constants.serverPort);
								intent.putExtra("chkUsername", BlackJackMain.playerName);
								// CLEAR_TOP on its own, without SINGLE_TOP: an existing menu is
								// recreated rather than reused.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								main.startActivityForResult(intent, 1);
								main.overridePendingTransition(R.anim.fade, R.anim.hold);
							}
							BlackJackMain.playerStood = false;
							BlackJackMain.accountOpened = false;
						}
						// The "player" field is read again for every comparison. If the key is
						// missing, each read throws and the rest of the message is skipped.
						if ("player2".equals(firstJO.getString("player"))) {
							main.exitTarget = "no";
							main.isPlayer1 = false;
							main.isPlayer2 = true;
							main.isPlayer3 = false;
							main.isPlayer4 = false;
							// Seats 2 to 4 open the multi-waiting screen with playerChk "p2", "p3"
							// or "p4" and multiWaitingChk "yes". If accountOpened is set, the main
							// menu is then finished and the flag cleared.
							intent = new Intent(main, BlackJackMultiWaitingView.class);
							intent.putExtra("playerChk", "p2");
							intent.putExtra("deviceId", main.deviceId);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("chkUsername", BlackJackMain.playerName);
							intent.putExtra("multiWaitingChk", "yes");
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
							if (BlackJackMain.accountOpened) {
								BlackJackMain.accountOpened = false;
								BlackJackMainMenu.currentActivity.finish();
								main.overridePendingTransition(R.anim.fade, R.anim.hold);
							}
						}
						if ("player3".equals(firstJO.getString("player"))) {
							main.exitTarget = "no";
							main.isPlayer1 = false;
							main.isPlayer2 = false;
							main.isPlayer3 = true;
							main.isPlayer4 = false;
							intent = new Intent(main, BlackJackMultiWaitingView.class);
							intent.putExtra("playerChk", "p3");
							intent.putExtra("deviceId", main.deviceId);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("chkUsername", BlackJackMain.playerName);
							intent.putExtra("multiWaitingChk", "yes");
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
							if (BlackJackMain.accountOpened) {
								BlackJackMain.accountOpened = false;
								BlackJackMainMenu.currentActivity.finish();
								main.overridePendingTransition(R.anim.fade, R.anim.hold);
							}
						}
						if ("player4".equals(firstJO.getString("player"))) {
							main.exitTarget = "no";
							main.isPlayer1 = false;
							main.isPlayer2 = false;
							main.isPlayer3 = false;
							main.isPlayer4 = true;
							intent = new Intent(main, BlackJackMultiWaitingView.class);
							intent.putExtra("playerChk", "p4");
							intent.putExtra("deviceId", main.deviceId);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("chkUsername", BlackJackMain.playerName);
							intent.putExtra("multiWaitingChk", "yes");
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
							if (BlackJackMain.accountOpened) {
								BlackJackMain.accountOpened = false;
								BlackJackMainMenu.currentActivity.finish();
								main.overridePendingTransition(R.anim.fade, R.anim.hold);
							}
						}
						// Runs for every initResult, including one whose "player" matches none of
						// the four seats, in which case no seat flags change.
						if (BlackJackMain.connectionViewOpen) {
							BlackJackMain.connectionViewOpen = false;
							BlackJackConnectionView.currentActivity.finish();
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
						}
					} else if ("initRefresh".equals(commandReceived)) {
						// Answers with a "refresh" request carrying the same name and id fields as
						// the init request.
						new QueueRequestTask().execute(new String[] { BlackJackMain.remoteHost, Constants.serverPort, "refresh", "username",
								BlackJackMain.playerName, main.deviceId, "deviceid", main.androidId });
					} else if ("initRefreshResult".equals(commandReceived)) {
						Intent intent;
						// While waitingInMulti is set, the seat and screens are left as they are
						// and only the pause toggle below runs.
						if (!main.waitingInMulti) {
							// Player1 is also skipped while returnToMainPending is set. Unlike
							// seats 2 to 4, player1 does not close an open result screen.
							if (("player1".equals(firstJO.getString("player"))) && (!main.returnToMainPending)) {
								main.exitTarget = "yes";
								main.isPlayer1 = true;
								main.isPlayer2 = false;
								main.isPlayer3 = false;
								main.isPlayer4 = false;
								// Each seat opens the second waiting screen with its own playerChk
								// and multiWaitingChk "no", and closes the multi-waiting screen if
								// it is open.
								intent = new Intent(main, BlackJackWaitingSecond.class);
								intent.putExtra("playerChk", "p1");
								intent.putExtra("deviceId", main.deviceId);
								intent.putExtra("port", Constants.serverPort);
								intent.putExtra("chkUsername", BlackJackMain.playerName);
								intent.putExtra("multiWaitingChk", "no");
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								main.startActivityForResult(intent, 1);
								main.overridePendingTransition(R.anim.fade, R.anim.hold);
								if (BlackJackMain.multiWaitingOpen) {
									BlackJackMain.multiWaitingOpen = false;
									BlackJackMultiWaitingView.currentActivity.finish();
								}
							}
							if ("player2".equals(firstJO.getString("player"))) {
								main.exitTarget = "no";
								main.isPlayer1 = false;
								main.isPlayer2 = true;
								main.isPlayer3 = false;
								main.isPlayer4 = false;
								intent = new Intent(main, BlackJackWaitingSecond.class);
								intent.putExtra("playerChk", "p2");
								intent.putExtra("deviceId", main.deviceId);
								intent.putExtra("port", Constants.serverPort);
								intent.putExtra("chkUsername", BlackJackMain.playerName);
								intent.putExtra("multiWaitingChk", "no");
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								main.startActivityForResult(intent, 1);
								main.overridePendingTransition(R.anim.fade, R.anim.hold);
								if (BlackJackMain.multiWaitingOpen) {
									BlackJackMain.multiWaitingOpen = false;
									BlackJackMultiWaitingView.currentActivity.finish();
								}
								if (BlackJackMain.resultViewOpen) {
									BlackJackMain.resultViewOpen = false;
									BlackJackResultView.resultActivity.finish();
								}
							}
							if ("player3".equals(firstJO.getString("player"))) {
								main.exitTarget = "no";
								main.isPlayer1 = false;
								main.isPlayer2 = false;
								main.isPlayer3 = true;
								main.isPlayer4 = false;
								intent = new Intent(main, BlackJackWaitingSecond.class);
								intent.putExtra("playerChk", "p3");
								intent.putExtra("deviceId", main.deviceId);
								intent.putExtra("port", Constants.serverPort);
								intent.putExtra("chkUsername", BlackJackMain.playerName);
								intent.putExtra("multiWaitingChk", "no");
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								main.startActivityForResult(intent, 1);
								main.overridePendingTransition(R.anim.fade, R.anim.hold);
								if (BlackJackMain.multiWaitingOpen) {
									BlackJackMain.multiWaitingOpen = false;
									BlackJackMultiWaitingView.currentActivity.finish();
								}
								if (BlackJackMain.resultViewOpen) {
									BlackJackMain.resultViewOpen = false;
									BlackJackResultView.resultActivity.finish();
								}
							}
							if ("player4".equals(firstJO.getString("player"))) {
								main.exitTarget = "no";
								main.isPlayer1 = false;
								main.isPlayer2 = false;
								main.isPlayer3 = false;
								main.isPlayer4 = true;
								intent = new Intent(main, BlackJackWaitingSecond.class);
								intent.putExtra("playerChk", "p4");
								intent.putExtra("deviceId", main.deviceId);
								intent.putExtra("port", Constants.serverPort);
								intent.putExtra("chkUsername", BlackJackMain.playerName);
								intent.putExtra("multiWaitingChk", "no");
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								main.startActivityForResult(intent, 1);
								main.overridePendingTransition(R.anim.fade, R.anim.hold);
								if (BlackJackMain.multiWaitingOpen) {
									BlackJackMain.multiWaitingOpen = false;
									BlackJackMultiWaitingView.currentActivity.finish();
								}
								if (BlackJackMain.resultViewOpen) {
									BlackJackMain.resultViewOpen = false;
									BlackJackResultView.resultActivity.finish();
								}
							}
						}
						// Pause toggle. An open pause screen is swapped for the second
						// pause screen. Setting pauseToggleStep to 2 stops the next block from
						// swapping it straight back within the same message. The index is then
						// reset to 1, so the next message that reaches this code does swap back.
						// The same three steps repeat in endSuite, rankingResult and waitPlayers.
						if (BlackJackMain.pauseViewOpen) {
							BlackJackMain.pauseViewOpen = false;
							BlackJackMain.pauseSecondOpen = true;
							BlackJackMain.pauseToggleStep = 2;
							intent = new Intent(main, BlackJackPauseSecond.class);
							intent.putExtra("ip", BlackJackMain.remoteHost);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("deviceId", main.deviceId);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
							BlackJackPauseView.currentActivity.finish();
						}
						// Trace: the pause screen is open and the second is closed. The first
						// block swaps to the second screen and sets the step to 2, so this test
						// fails, and the step goes back to 1. On the next such message
						// pauseSecondOpen is true and the step is 1, so the pause screen comes
						// back.
						if ((BlackJackMain.pauseSecondOpen) && (BlackJackMain.pauseToggleStep == 1)) {
							BlackJackMain.pauseSecondOpen = false;
							BlackJackMain.pauseViewOpen = true;
							intent = new Intent(main, BlackJackPauseView.class);
							intent.putExtra("ip", BlackJackMain.remoteHost);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("deviceId", main.deviceId);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
							BlackJackPauseSecond.currentActivity.finish();
						}
						BlackJackMain.pauseToggleStep = 1;
					} else if ("startGame".equals(commandReceived)) {
						// Clears the round fields the way endGame does, but leaves the buttons and
						// hiddenCardDealt alone. This is the only place in this class that sets
						// waitingInMulti to false.
						main.shuffleEndHandler.sendEmptyMessage(0);
						main.dealerRevealed = false;
						main.cardIndex = 1;
						main.waitingInMulti = false;
						main.sumDisplay = "";
						main.hiddenCardNumber = "0";
					} else if ("setHidden".equals(commandReceived)) {
						// The "cardNumber" field is stored as the hidden card number and shown
						// through the card image handler.
						main.hiddenCardNumber = firstJO.getString("cardNumber");
						main.cardImageHandler.sendEmptyMessage(0);
						main.cardBackLoaded = true;
						BlackJackMain.hiddenCardDealt = true;
						main.layoutNeeded = false;
						// Both waiting screens are closed once the hidden card arrives, whichever
						// of them is open.
						if (BlackJackMain.multiWaitingOpen) {
							BlackJackMain.multiWaitingOpen = false;
							BlackJackMultiWaitingView.currentActivity.finish();
						}
						if (BlackJackMain.waitingSecondOpen) {
							BlackJackMain.waitingSecondOpen = false;
							BlackJackWaitingSecond.waitingActivity.finish();
						}
					} else if ("setTurn".equals(commandReceived)) {
						// Vibrates for 300 ms and shows the buttons. The shuffle animation
						// starts 330 ms later, after the buttons have been shown.
						main.vibrator.vibrate(300L);
						// Shows the buttons and the card move, and makes hit and stand clickable
						// again for this device's turn.
						main.showButtonsHandler.sendEmptyMessage(0);
						main.showCardMoveHandler.sendEmptyMessage(0);
						main.hitButton.setClickable(true);
						main.standButton.setClickable(true);
						main.shuffleStartHandler.sendEmptyMessageDelayed(0, 330L);
					} else if ("setStatus".equals(commandReceived)) {
						// The dealer card is flipped at most once per round. dealerRevealed stays
						// true until startGame, endGame, endSuite, a TERMINATED status or a 404
						// clears it.
						if (!main.dealerRevealed) {
							main.cardFlipHandler.sendEmptyMessage(0);
							main.dealerRevealed = true;
						}
						// The first "YES" among bust, blackjack and get21, in that order, locks
						// the buttons. Only a bust also marks the game as over. If none is "YES",
						// the first "NO" in the same order unlocks them. Each check reads its key,
						// so a missing key throws and skips the rest before the sum is stored.
						if ("YES".equals(firstJO.getString("bust"))) {
							main.hitButton.setClickable(false);
							main.standButton.setClickable(false);
							main.hideButtonsHandler.sendEmptyMessage(0);
							main.gameOver = true;
						} else if ("YES".equals(firstJO.getString("blackjack"))) {
							main.hitButton.setClickable(false);
							main.standButton.setClickable(false);
							main.hideButtonsHandler.sendEmptyMessage(0);
						} else if ("YES".equals(firstJO.getString("get21"))) {
							main.hitButton.setClickable(false);
							main.standButton.setClickable(false);
							main.hideButtonsHandler.sendEmptyMessage(0);
						} else if ("NO".equals(firstJO.getString("bust"))) {
							main.gameOver = false;
							main.hitButton.setClickable(true);
							main.standButton.setClickable(true);
						} else if ("NO".equals(firstJO.getString("blackjack"))) {
							main.hitButton.setClickable(true);
							main.standButton.setClickable(true);
						} else if ("NO".equals(firstJO.getString("get21"))) {
							main.hitButton.setClickable(true);
							main.standButton.setClickable(true);
						}
						// The sum is kept as received text, and statusHandler is only signalled,
						// so the display reads sumDisplay from the field.
						main.sumDisplay = firstJO.getString("sum");
						main.statusHandler.sendEmptyMessage(0);
					} else if ("endGame".equals(commandReceived)) {
						// Clears the round and locks the buttons before "result" is read, so a
						// message without that key throws only after the resets are done.
						main.dealerRevealed = false;
						main.cardIndex = 1;
						main.hitButton.setClickable(false);
						main.standButton.setClickable(false);
						main.cardBackLoaded = false;
						main.vibrateHandler.sendEmptyMessage(0);
						main.hideButtonsHandler.sendEmptyMessage(0);
						main.sumDisplay = "";
						main.hiddenCardNumber = "0";
						main.cardImageHandler.sendEmptyMessage(0);
						BlackJackMain.hiddenCardDealt = false;
						// Net effect: a "lose" result leaves gameOver false. "win" or any other
						// value leaves it unchanged.
						if (!"win".equals(firstJO.getString("result"))) {
							if ("lose".equals(firstJO.getString("result"))) {
								if ((main.gameOver) && (main.gameOver)) {
									main.gameOver = false;
								}
							}
						}
					} else if ("endSuite".equals(commandReceived)) {
						// Opens the result screen with an "endSuite" extra, the seat taken from
						// the isPlayer flags, and the multiplay flag.
						main.dealerRevealed = false;
						Intent intent;
						intent = new Intent(main, BlackJackResultView.class);
						intent.putExtra("deviceId", main.deviceId);
						intent.putExtra("port", Constants.serverPort);
						intent.putExtra("chkUsername", BlackJackMain.playerName);
						intent.putExtra("endSuite", "endSuite");
						// The first true isPlayer flag picks the slot reported to the result screen.
						// With no flag set, no "player" extra is sent.
						if (main.isPlayer1) {
							intent.putExtra("player", "player1");
						} else if (main.isPlayer2) {
							intent.putExtra("player", "player2");
						} else if (main.isPlayer3) {
							intent.putExtra("player", "player3");
						} else if (main.isPlayer4) {
							intent.putExtra("player", "player4");
						}
						// roundInProgress is read here and in rankingResult but is not set
						// anywhere in this class.
						if (main.roundInProgress) {
							intent.putExtra("multiplay", "yes");
						} else {
							intent.putExtra("multiplay", "no");
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						main.startActivityForResult(intent, 1);
						main.overridePendingTransition(R.anim.fade, R.anim.hold);
						if (BlackJackMain.pauseViewOpen) {
							BlackJackMain.pauseViewOpen = false;
							BlackJackMain.pauseSecondOpen = true;
							BlackJackMain.pauseToggleStep = 2;
							intent = new Intent(main, BlackJackPauseSecond.class);
							intent.putExtra("ip", BlackJackMain.remoteHost);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("deviceId", main.deviceId);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
							BlackJackPauseView.currentActivity.finish();
						}
						if ((BlackJackMain.pauseSecondOpen) && (BlackJackMain.pauseToggleStep == 1)) {
							BlackJackMain.pauseSecondOpen = false;
							BlackJackMain.pauseViewOpen = true;
							intent = new Intent(main, BlackJackPauseView.class);
							intent.putExtra("ip", BlackJackMain.remoteHost);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("deviceId", main.deviceId);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
							BlackJackPauseSecond.currentActivity.finish();
						}
						BlackJackMain.pauseToggleStep = 1;
					} else if ("rankingResult".equals(commandReceived)) {
						main.cardBackLoaded = false;
						// Result and ranking are kept in static fields as well as passed in the
						// intent below.
						BlackJackMain.lastResult = firstJO.getString("result");
						BlackJackMain.lastRanking = firstJO.getString("ranking");
						Intent intent;
						// Both branches build the same intent. GINGERBREAD_MR1 (10) and below take the
						// second branch.
						if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
							intent = new Intent(main, BlackJackResultView.class);
							intent.putExtra("deviceId", main.deviceId);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("chkUsername", BlackJackMain.playerName);
							if (main.isPlayer1) {
								intent.putExtra("player", "player1");
							} else if (main.isPlayer2) {
								intent.putExtra("player", "player2");
							} else if (main.isPlayer3) {
								intent.putExtra("player", "player3");
							} else if (main.isPlayer4) {
								intent.putExtra("player", "player4");
							}
							// The "ranking" extra holds the server's ranking when result is "ok"
							// and the literal "fail" when it is "fail". For any other result the
							// extra is left out.
							if ("ok".equals(firstJO.getString("result"))) {
								intent.putExtra("ranking", firstJO.getString("ranking"));
							} else if ("fail".equals(firstJO.getString("result"))) {
								intent.putExtra("ranking", "fail");
							}
							if (main.roundInProgress) {
								intent.putExtra("multiplay", "yes");
							} else {
								intent.putExtra("multiplay", "no");
							}
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
						} else {
							intent = new Intent(main, BlackJackResultView.class);
							intent.putExtra("deviceId", main.deviceId);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("chkUsername", BlackJackMain.playerName);
							if (main.isPlayer1) {
								intent.putExtra("player", "player1");
							} else if (main.isPlayer2) {
								intent.putExtra("player", "player2");
							} else if (main.isPlayer3) {
								intent.putExtra("player", "player3");
							} else if (main.isPlayer4) {
								intent.putExtra("player", "player4");
							}
							if ("ok".equals(firstJO.getString("result"))) {
								intent.putExtra("ranking", firstJO.getString("ranking"));
							} else if ("fail".equals(firstJO.getString("result"))) {
								intent.putExtra("ranking", "fail");
							}
							if (main.roundInProgress) {
								intent.putExtra("multiplay", "yes");
							} else {
								intent.putExtra("multiplay", "no");
							}
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
						}
						if (BlackJackMain.pauseViewOpen) {
							BlackJackMain.pauseViewOpen = false;
							BlackJackMain.pauseSecondOpen = true;
							BlackJackMain.pauseToggleStep = 2;
							intent = new Intent(main, BlackJackPauseSecond.class);
							intent.putExtra("ip", BlackJackMain.remoteHost);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("deviceId", main.deviceId);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
							BlackJackPauseView.currentActivity.finish();
						}
						if ((BlackJackMain.pauseSecondOpen) && (BlackJackMain.pauseToggleStep == 1)) {
							BlackJackMain.pauseSecondOpen = false;
							BlackJackMain.pauseViewOpen = true;
							intent = new Intent(main, BlackJackPauseView.class);
							intent.putExtra("ip", BlackJackMain.remoteHost);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("deviceId", main.deviceId);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
							BlackJackPauseSecond.currentActivity.finish();
						}
						BlackJackMain.pauseToggleStep = 1;
					} else if ("waitPlayers".equals(commandReceived)) {
						// The "num" field is stored as a string in playerCount, with no parsing.
						BlackJackMain.playerCount = firstJO.getString("num");
						Intent intent;
						// Both sides of the SDK test are identical. Every path sends playerChk
						// "p1" and multiWaitingChk "yes" whatever seat this device holds, and only
						// waitingInMulti chooses the multi-waiting screen or the second waiting
						// screen.
						if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
							if (main.waitingInMulti) {
								intent = new Intent(main, BlackJackMultiWaitingView.class);
								intent.putExtra("playerChk", "p1");
								intent.putExtra("deviceId", main.deviceId);
								intent.putExtra("port", Constants.serverPort);
								intent.putExtra("chkUsername", BlackJackMain.playerName);
								intent.putExtra("multiWaitingChk", "yes");
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								main.startActivityForResult(intent, 1);
								main.overridePendingTransition(R.anim.fade, R.anim.hold);
							} else {
								intent = new Intent(main, BlackJackWaitingSecond.class);
								intent.putExtra("playerChk", "p1");
								intent.putExtra("deviceId", main.deviceId);
								intent.putExtra("port", Constants.serverPort);
								intent.putExtra("chkUsername", BlackJackMain.playerName);
								intent.putExtra("multiWaitingChk", "yes");
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								main.startActivityForResult(intent, 1);
								main.overridePendingTransition(R.anim.fade, R.anim.hold);
							}
						} else if (main.waitingInMulti) {
							intent = new Intent(main, BlackJackMultiWaitingView.class);
							intent.putExtra("playerChk", "p1");
							intent.putExtra("deviceId", main.deviceId);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("chkUsername", BlackJackMain.playerName);
							intent.putExtra("multiWaitingChk", "yes");
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
						} else {
							intent = new Intent(main, BlackJackWaitingSecond.class);
							intent.putExtra("playerChk", "p1");
							intent.putExtra("deviceId", main.deviceId);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("chkUsername", BlackJackMain.playerName);
							intent.putExtra("multiWaitingChk", "yes");
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
						}
						if (BlackJackMain.pauseViewOpen) {
							BlackJackMain.pauseViewOpen = false;
							BlackJackMain.pauseSecondOpen = true;
							BlackJackMain.pauseToggleStep = 2;
							intent = new Intent(main, BlackJackPauseSecond.class);
							intent.putExtra("ip", BlackJackMain.remoteHost);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("deviceId", main.deviceId);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
							BlackJackPauseView.currentActivity.finish();
							// Unlike the other pause toggles, this one repeats the transition
							// override after each finish.
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
						}
						if ((BlackJackMain.pauseSecondOpen) && (BlackJackMain.pauseToggleStep == 1)) {
							BlackJackMain.pauseSecondOpen = false;
							BlackJackMain.pauseViewOpen = true;
							intent = new Intent(main, BlackJackPauseView.class);
							intent.putExtra("ip", BlackJackMain.remoteHost);
							intent.putExtra("port", Constants.serverPort);
							intent.putExtra("deviceId", main.deviceId);
							main.startActivityForResult(intent, 1);
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
							BlackJackPauseSecond.currentActivity.finish();
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
						}
						BlackJackMain.pauseToggleStep = 1;
					} else if ("pause".equals(commandReceived)) {
						// The flag is set before the screen starts, so a later toggle or resume
						// finds it open. A second pause message opens another pause screen.
						BlackJackMain.pauseViewOpen = true;
						Intent intent = new Intent(main, BlackJackPauseView.class);
						intent.putExtra("ip", BlackJackMain.remoteHost);
						intent.putExtra("port", Constants.serverPort);
						intent.putExtra("deviceId", main.deviceId);
						main.startActivityForResult(intent, 1);
						main.overridePendingTransition(R.anim.fade, R.anim.hold);
					} else if ("resume".equals(commandReceived)) {
						// The waiting screens are not closed on resume; they are only flagged
						// through their static fields. Only the pause screens are finished.
						if (BlackJackMain.multiWaitingOpen) {
							BlackJackMultiWaitingView.resumePending = true;
						}
						if (BlackJackMain.waitingSecondOpen) {
							BlackJackWaitingSecond.waitingStarted = true;
						}
						if (BlackJackMain.pauseViewOpen) {
							BlackJackMain.pauseViewOpen = false;
							BlackJackPauseView.currentActivity.finish();
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
						}
						if (BlackJackMain.pauseSecondOpen) {
							BlackJackMain.pauseSecondOpen = false;
							BlackJackPauseSecond.currentActivity.finish();
							main.overridePendingTransition(R.anim.fade, R.anim.hold);
						}
					}
				}
				// keep polling the queue after every received message
				new StatusPoller(main).execute(Constants.serverUrl);
			} else if (respCode == 408) {
				// A 408 reply carries no message. The next poll starts at once, without the
				// one-second pause used after an IOException.
				new StatusPoller(main).execute(Constants.serverUrl);
			} else if ((respCode == 404) && (!BlackJackMain.sessionEnded)) {
				main.runOnUiThread(main.deviceAdapter::clear);
				main.deviceCursor = 0;
				main.tvConnected = false;
				main.searchOnConflict = false;
				main.hideButtonsHandler.sendEmptyMessage(0);
				main.dealerRevealed = false;
				main.returnToMainPending = false;
				main.isPlayer1 = false;
				main.isPlayer2 = false;
				main.isPlayer3 = false;
				main.isPlayer4 = false;
				main.sumDisplay = "";
				main.hiddenCardNumber = "0";
				main.cardImageHandler.sendEmptyMessage(0);
				main.cardIndex = 1;
				Intent intent;
				if (BlackJackMain.mainMenuOpen) {
					BlackJackMain.mainMenuOpen = false;
					BlackJackMainMenu.currentActivity.finish();
					main.overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				if (BlackJackMain.multiWaitingOpen) {
					BlackJackMain.multiWaitingOpen = false;
					BlackJackMultiWaitingView.currentActivity.finish();
				}
				if (BlackJackMain.waitingSecondOpen) {
					BlackJackMain.waitingSecondOpen = false;
					BlackJackWaitingSecond.waitingActivity.finish();
					main.overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				if (BlackJackMain.connectionViewOpen) {
					BlackJackMain.connectionViewOpen = false;
					BlackJackConnectionView.currentActivity.finish();
					main.overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				if (BlackJackMain.resultViewOpen) {
					BlackJackMain.resultViewOpen = false;
					BlackJackResultView.resultActivity.finish();
					main.overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				if (BlackJackMain.pauseViewOpen) {
					BlackJackMain.pauseViewOpen = false;
					BlackJackPauseView.currentActivity.finish();
					main.overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				if (BlackJackMain.pauseSecondOpen) {
					BlackJackMain.pauseSecondOpen = false;
					BlackJackPauseSecond.currentActivity.finish();
					main.overridePendingTransition(R.anim.fade, R.anim.hold);
				}
				// Reopens the connection screen and fires delayedSearchHandler after 2000 ms, as
				// the TERMINATED path does, but no new poller is started here.
				intent = new Intent(main, BlackJackConnectionView.class);
				main.startActivityForResult(intent, 1);
				main.overridePendingTransition(R.anim.fade, R.anim.hold);
				main.delayedSearchHandler.sendEmptyMessageDelayed(0, 2000L);
			}
		} catch (MalformedURLException e) {
			// The address comes from Constants.serverUrl, appId and deviceId, so a malformed value
			// in any of them stops polling with only a stack trace.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// a lost or timed-out reply is polled for again a second later
			try {
				// The pause runs on the worker thread. An interrupt only cuts the wait short, and
				// the next poll still starts.
				Thread.sleep(1000);
			} catch (InterruptedException ie) {
			}
			new StatusPoller(main).execute(Constants.serverUrl);
		} catch (JSONException e) {
			// A missing key partway through a message also lands here, after some of its fields
			// and screens may already have changed. Those changes are not undone.
			e.printStackTrace();
			// a malformed message is dropped and polling goes on
			new StatusPoller(main).execute(Constants.serverUrl);
		}
		// Always empty. The next poll, if any, was already started above.
		return "";
	}

	/**
	 * Nothing runs on the UI thread after a poll. All work, including starting and finishing
	 * screens, happened in doInBackground.
	 */
	@Override
	protected void onPostExecute(String importedBlock) {
	}

	/**
	 * publishProgress is not called in this class, so this never receives values.
	 */
	@Override
	protected void onProgressUpdate(String... values) {
	}

	/**
	 * Only the base behaviour runs. A successor poller already started inside doInBackground is a
	 * separate task and is not cancelled with this one.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
