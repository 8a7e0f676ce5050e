package com.lantatra.blackjack;

import com.lantatra.blackjack.activity.BlackJackMainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app against the TV stand-in: the phone finds the TV, connects, the TV sends
 * initReady, and each screen the app opens and each request it posts is printed. Not part of the
 * plain test run: mvn -q test -Dtest=BlackJackStart
 */
@RunWith(RobolectricTestRunner.class)
public class BlackJackStart {

	@Test
	public void start() throws Exception {
		// With no saved name, initReady opens the main menu without an init post.
		AppHost host = new AppHost(null, System.out::println);
		try {
			System.out.println("player name: " + BlackJackMain.playerName);
			System.out.println("TV found and connected: " + host.connect() + " at " + BlackJackMain.remoteHost);
			System.out.println("TV sends {\"type\":\"initReady\"}");
			host.tv.push(AppHost.DEVICE, "{\"type\":\"initReady\"}");
			System.out.println("main menu open: " + host.runUntil(() -> host.find(BlackJackMainMenu.class) != null, 5000));
			// Prints posts until none arrives within 500 ms.
			for (String[] post = host.tv.nextPost(500); post != null; post = host.tv.nextPost(500)) {
				System.out.println("posted by " + post[0] + ": " + post[1]);
			}
		} finally {
			host.close();
		}
	}
}
