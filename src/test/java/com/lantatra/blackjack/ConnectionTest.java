/*
 * Drives the app from a cold start through discovery, connection and the long-poll message loop,
 * and checks the screens, static fields and posts that result. Each test builds a new AppHost,
 * which resets the app's statics, writes or deletes the saved name and opens BlackJackMain. It
 * then pushes messages through host.tv and runs the host until a condition holds. A test that
 * builds a second host closes the first itself, because stopTv closes only the host left in the
 * field.
 */
package com.lantatra.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lantatra.blackjack.activity.BlackJackConnectionView;
import com.lantatra.blackjack.activity.BlackJackMainMenu;
import com.lantatra.blackjack.activity.BlackJackMultiWaitingView;
import com.lantatra.blackjack.net.DisconnectTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Start, discovery and connection, the message queue and Wi-Fi loss, each run from the start. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	private AppHost host;

	@After
	public void stopTv() throws Exception {
		// Only the last host a test assigned is closed here; earlier ones are closed inside the
		// test.
		host.close();
	}

	@Test
	public void startOpensConnectionScreenAndFindsTheTv() throws Exception {
		// A null name leaves no player.properties file, so the app falls back to the name
		// nonPlayer.
		host = new AppHost(null, s -> { });
		assertEquals("nonPlayer", BlackJackMain.playerName);
		// One step opens the connection screen that BlackJackMain starts, while the hit button
		// stays in BlackJackMain's own layout.
		host.step();
		assertTrue(host.top() instanceof BlackJackConnectionView);
		assertNotNull(host.main.findViewById(R.id.hit));

		assertTrue(host.connect());
		assertEquals(1, host.main.deviceAdapter.getCount());
		// The remote host is the TV's description URL with dd.xml swapped for apps/;
		// DisconnectTask appends the app id to this base.
		assertEquals(host.tv.descriptionUrl().replace("dd.xml", "apps/"), BlackJackMain.remoteHost);
	}

	@Test
	public void savedNameIsReadAndEmptyNameCountsAsNone() throws Exception {
		host = new AppHost("Ann", s -> { });
		assertEquals("Ann", BlackJackMain.playerName);
		// Closed now because the field is about to be replaced.
		host.close();
		host = new AppHost("", s -> { });
		assertEquals("nonPlayer", BlackJackMain.playerName);
	}

	@Test
	public void appNotRunningOrBusyTvGivesNoConnectionAndStopsTheSearch() throws Exception {
		host = new AppHost(null, s -> { });
		// With the app reported STOPPED, connect waits its full 15 s and fails, and no further
		// search is left queued as message 0.
		host.tv.setStatus("STOPPED");
		assertFalse(host.connect());
		assertFalse(host.main.delayedSearchHandler.hasMessages(0));
		host.close();

		host = new AppHost(null, s -> { });
		// A 409 answer to the connect request also ends the search and leaves tvConnected false.
		host.tv.setConnectStatus(409);
		assertFalse(host.connect());
		assertFalse(host.main.delayedSearchHandler.hasMessages(0));
		assertFalse(host.main.tvConnected);
	}

	@Test
	public void unreachableDevicesAreSkippedAndTheSearchGoesOnToTheTv() throws Exception {
		host = new AppHost(null, s -> { });
		int closedPort;
		// Binding port 0 and closing the socket at once yields a loopback port with no listener.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = closed.getLocalPort();
		}
		String unreachable = "http://127.0.0.1:" + closedPort + "/";
		// a device that answers with an application URL where nothing listens
		ServerSocket other = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		// Answers each request by skipping its headers up to the blank line and replying 200 with
		// an Application-URL on the dead port; accept throws once other is closed, which ends the
		// thread.
		Thread answer = new Thread(() -> {
			while (true) {
				try (Socket s = other.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
					s.getOutputStream().write(("HTTP/1.1 200 OK\r\nApplication-URL: " + unreachable
							+ "apps/\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes());
				} catch (IOException e) {
					return; // closed
				}
			}
		});
		answer.start();
		// Replaces AppHost's list with three devices in this order: the dead one, the one whose
		// application URL is dead, and the TV last, so connect succeeds only if the first two are
		// skipped.
		System.setProperty(org.teleal.cling.b.a.DEVICES, unreachable + "dd.xml,http://127.0.0.1:"
				+ other.getLocalPort() + "/dd.xml," + host.tv.descriptionUrl());
		try {
			assertTrue(host.connect());
			assertEquals(3, host.main.deviceAdapter.getCount());
		} finally {
			other.close();
		}
	}

	@Test
	public void pollingGoesOnAfterTimeoutsAndTerminatedResetsTheGame() throws Exception {
		host = new AppHost(null, s -> { });
		assertTrue(host.connect());
		// The app must start a new poll after each 408, or the messages sent below would never be
		// read.
		host.run(2500); // two empty long polls (408)
		host.send("not a message"); // dropped
		host.send("{\"type\":\"initReady\"}");
		assertTrue(host.runUntil(() -> host.find(BlackJackMainMenu.class) != null, 3000));

		// A widgetInfo with Status terminated closes the menu back to the connection view, clears
		// mainMenuOpen and starts the search again.
		host.send("{\"widgetInfo\":{\"Status\":\"terminated\",\"Name\":\"BlackJack\",\"Version\":\"1.0\",\"Message\":\"bye\"}}");
		assertTrue(host.runUntil(() -> host.top() instanceof BlackJackConnectionView, 3000));
		assertNull(host.find(BlackJackMainMenu.class));
		assertFalse(BlackJackMain.mainMenuOpen);
		assertTrue(host.runUntil(() -> host.main.tvConnected, 5000)); // searched and connected again
	}

	@Test
	public void deviceUnknownToTheTvResetsAndSearchesAgain() throws Exception {
		host = new AppHost(null, s -> { });
		assertTrue(host.connect());
		host.send("{\"type\":\"initReady\"}");
		// Disconnects phone1 from the test side, so the TV no longer knows the device;
		// postDisconnect does not read the empty port argument.
		new DisconnectTask().execute(BlackJackMain.remoteHost, "", AppHost.DEVICE);
		assertTrue(host.runUntil(() -> host.top() instanceof BlackJackConnectionView, 5000));
		assertNull(host.find(BlackJackMainMenu.class));
		assertTrue(host.connect()); // searched again after 2 s
	}

	@Test
	public void initReadyOpensMenuOrSendsInitAndInitResultOpensTheSlotScreen() throws Exception {
		host = new AppHost(null, s -> { });
		assertTrue(host.connect());
		// With no saved name, initReady still puts the main menu on the stack and closes the
		// connection screen.
		host.send("{\"type\":\"initReady\"}");
		assertTrue(host.find(BlackJackMainMenu.class) != null);
		assertNull(host.find(BlackJackConnectionView.class));
		host.close();

		host = new AppHost("Ann", s -> { });
		assertTrue(host.connect());
		// Pushed without running, so nextPost both runs the host and collects the init that
		// initReady triggers once a name is saved.
		host.tv.push(AppHost.DEVICE, "{\"type\":\"initReady\"}");
		assertEquals("{\"type\":\"init\",\"username\":\"Ann\",\"deviceid\":\"phone1\"}", host.nextPost());
		host.send("{\"type\":\"initResult\",\"player\":\"player1\"}");
		assertTrue(host.top() instanceof BlackJackMainMenu);
		// A later initResult for player3 opens the multi-player waiting screen with the slot
		// passed as playerChk p3.
		host.send("{\"type\":\"initResult\",\"player\":\"player3\"}");
		assertTrue(host.top() instanceof BlackJackMultiWaitingView);
		assertEquals("p3", host.top().getIntent().getStringExtra("playerChk"));
	}

	@Test
	public void wifiLossResetsToConnectionScreenWhichTurnsWifiOnAndBackCloses() throws Exception {
		host = new AppHost(null, s -> { });
		assertTrue(host.connect());
		host.send("{\"type\":\"initReady\"}");
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Turning Wi-Fi off and broadcasting the change sends the game back to the connection
		// screen, which switches Wi-Fi on again.
		wifi.setWifiEnabled(false);
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertTrue(host.runUntil(() -> host.top() instanceof BlackJackConnectionView, 3000));
		assertNull(host.find(BlackJackMainMenu.class));
		assertTrue(wifi.isWifiEnabled());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connectivity broadcast that reports Wi-Fi DISCONNECTED only shows a toast; the
		// connection screen stays on top.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.step();
		assertEquals("Your network disconnected!", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof BlackJackConnectionView);

		AppHost.back(host.top());
		AppHost.yes("Close this game?");
		// Two steps let the finish and the process kill run through; step stops looping once the
		// kill is recorded.
		host.step();
		host.step();
		assertTrue(host.main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
