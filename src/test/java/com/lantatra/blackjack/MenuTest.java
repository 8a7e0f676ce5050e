/*
 * Drives the main menu, the account and help screens and leaving the game, checking the code each
 * choice posts and the screen it opens. Each test builds a fresh AppHost, most with the saved name
 * Ann, and opens the menu through openMenu. savedName reads back the same player.properties file
 * that AppHost writes, so a test can tell what the app saved apart from what it only holds in
 * BlackJackMain.playerName.
 */
package com.lantatra.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lantatra.blackjack.activity.BlackJackAccount;
import com.lantatra.blackjack.activity.BlackJackHelpView;
import com.lantatra.blackjack.activity.BlackJackMainMenu;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main menu, account and help screens and the requests they post, each run from the start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private AppHost host;

	@After
	public void stopTv() throws Exception {
		// Closes the TV of the host the test assigned.
		host.close();
	}


	private String savedName() throws Exception {
		Properties p = new Properties();
		// Opens the file directly, so a test fails here if the app has not written it.
		try (FileInputStream in = new FileInputStream(new File(host.main.getDir("files", 0), "player.properties"))) {
			p.load(in);
		}
		return p.getProperty("username");
	}

	@Test
	public void menuChoicesPostTheirCodeAndOpenTheirScreens() throws Exception {
		host = new AppHost("Ann", s -> { });
		BlackJackMainMenu menu = host.openMenu();

		menu.findViewById(R.id.help).performClick();
		// Help posts menuSelect 4 and opens its screen; back from it posts subSelect 2 and returns
		// to the menu.
		assertEquals("{\"type\":\"menuSelect\",\"selected\":\"4\"}", host.nextPost());
		assertTrue(host.top() instanceof BlackJackHelpView);
		AppHost.back(host.top());
		assertEquals("{\"type\":\"subSelect\",\"selected\":\"2\"}", host.nextPost());
		assertTrue(host.top() instanceof BlackJackMainMenu);

		menu.findViewById(R.id.account).performClick();
		// Account posts menuSelect 3; back from it posts nothing, and a step closes the screen.
		assertEquals("{\"type\":\"menuSelect\",\"selected\":\"3\"}", host.nextPost());
		assertTrue(host.top() instanceof BlackJackAccount);
		AppHost.back(host.top());
		host.step();
		assertTrue(host.top() instanceof BlackJackMainMenu);

		menu.findViewById(R.id.play).performClick();
		String[] post = null;
		// Polls with no time limit until Play's post arrives, then checks the sender is phone1 and
		// the code is menuSelect 1.
		while (post == null) {
			host.step();
			post = host.tv.nextPost(20);
		}
		assertEquals(AppHost.DEVICE, post[0]);
		assertEquals("{\"type\":\"menuSelect\",\"selected\":\"1\"}", post[1]);
		host.step();
		assertTrue(host.top() instanceof BlackJackMain);
		assertNotNull(host.main.findViewById(R.id.shuffle));
	}

	@Test
	public void firstLaunchAsksForANameThenSendsInit() throws Exception {
		host = new AppHost(null, s -> { });
		host.connect();
		// With no saved name, initReady opens the account screen on top, its field filled with the
		// default player.
		host.send("{\"type\":\"initReady\"}");
		BlackJackAccount account = (BlackJackAccount) host.top();
		EditText name = account.findViewById(R.id.playername);
		assertEquals("player", name.getText().toString());
		name.setText("Bob");
		// Confirming posts init with the new name, sets playerName, saves it to the file and
		// returns to the menu.
		account.findViewById(R.id.inputname).performClick();
		assertEquals("{\"type\":\"init\",\"username\":\"Bob\",\"deviceid\":\"phone1\"}", host.nextPost());
		assertEquals("Bob", BlackJackMain.playerName);
		assertEquals("Bob", savedName());
		assertTrue(host.top() instanceof BlackJackMainMenu);
	}

	@Test
	public void accountTakesOnlyTenLettersOrDigitsAndRefusesAnEmptyName() throws Exception {
		host = new AppHost("Ann", s -> { });
		host.openMenu().findViewById(R.id.account).performClick();
		host.nextPost();
		BlackJackAccount account = (BlackJackAccount) host.top();
		EditText name = account.findViewById(R.id.playername);
		assertEquals("Ann", name.getText().toString());
		// Any character other than a letter or digit empties the whole field, and input longer
		// than ten characters keeps only the first ten.
		name.setText("a|b");
		assertEquals("", name.getText().toString());
		name.setText("abc 1");
		assertEquals("", name.getText().toString());
		name.setText("abcdefghij12");
		assertEquals("abcdefghij", name.getText().toString());

		// btn_x clears the field; confirming an empty name shows a toast, keeps the screen open
		// and leaves the file unchanged.
		account.findViewById(R.id.btn_x).performClick();
		account.findViewById(R.id.inputname).performClick();
		assertEquals("Enter your name!!", ShadowToast.getTextOfLatestToast());
		assertFalse(account.isFinishing());
		assertEquals("Ann", savedName());

		name.setText("Zed");
		// Back discards the typed name, so both the static and the file keep Ann.
		AppHost.back(account);
		host.step();
		assertTrue(host.top() instanceof BlackJackMainMenu);
		assertEquals("Ann", BlackJackMain.playerName);
		assertEquals("Ann", savedName());
	}

	@Test
	public void helpBackButtonReturnsToTheMenu() throws Exception {
		host = new AppHost("Ann", s -> { });
		host.openMenu().findViewById(R.id.help).performClick();
		host.nextPost();
		host.top().findViewById(R.id.backtomain).performClick();
		assertEquals("{\"type\":\"subSelect\",\"selected\":\"2\"}", host.nextPost());
		host.step();
		assertTrue(host.top() instanceof BlackJackMainMenu);
	}

	@Test
	public void leavingFromTheMenuSavesDisconnectsAndCloses() throws Exception {
		host = new AppHost("Ann", s -> { });
		BlackJackMainMenu menu = host.openMenu();
		AppHost.back(menu);
		// Deleting the file before Yes shows that leaving writes it anew with the current name.
		new File(host.main.getDir("files", 0), "player.properties").delete();
		AppHost.yes("Close this game?");
		// Leaving disconnects the device from the TV and finishes both the menu and BlackJackMain.
		assertTrue(host.runUntil(() -> !host.tv.isConnected(AppHost.DEVICE), 5000));
		assertTrue(menu.isFinishing());
		assertTrue(host.main.isFinishing());
		assertEquals("Ann", savedName());
		assertNull(host.find(BlackJackMainMenu.class));
	}
}
