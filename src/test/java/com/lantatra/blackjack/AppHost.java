package com.lantatra.blackjack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.lantatra.blackjack.activity.BlackJackAccount;
import com.lantatra.blackjack.activity.BlackJackHelpView;
import com.lantatra.blackjack.activity.BlackJackMainMenu;
import com.lantatra.blackjack.config.Constants;
import com.lantatra.blackjack.upnp.BlackJackService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import tv.TvStandIn;

/**
 * Does the Android host's part that Robolectric leaves to the caller, and nothing more: the
 * device id, the UPnP service binder, starting the screens that the app starts (SINGLE_TOP onto
 * the top one goes to its onNewIntent), handing results back, and running the main looper.
 */
class AppHost {

	static final String DEVICE = "phone1";

	final TvStandIn tv;
	final BlackJackMain main;
	final List<Screen> stack = new ArrayList<>();
	private final Consumer<String> log;

	/**
	 * One activity on the host's stack. starter gets its result, and stopped keeps pause and stop
	 * from being called twice.
	 */
	static class Screen {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Activity starter;
		int requestCode;
		boolean stopped;
	}

	AppHost(String playerName, Consumer<String> log) throws Exception {
		this.log = log;
		// Static fields keep their values from earlier tests in the same JVM. Resetting them first
		// gives each host a fresh-process start.
		resetProcess();
		Application app = RuntimeEnvironment.getApplication();
		File profile = new File(app.getDir("files", 0), "player.properties");
		profile.delete();
		// With a null name no profile is written. An empty name writes an empty username.
		if (playerName != null) {
			Properties p = new Properties();
			p.setProperty("username", playerName);
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(profile)) {
				p.store(out, null);
			}
		}
		tv = new TvStandIn();
		System.setProperty(org.teleal.cling.b.a.DEVICES, tv.descriptionUrl());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		BlackJackService service = Robolectric.buildService(BlackJackService.class).create().get();
		// The binder has to be registered before setup(), which binds the service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlackJackService.class),
				service.onBind(new Intent(app, BlackJackService.class)));
		Screen first = new Screen();
		first.controller = Robolectric.buildActivity(BlackJackMain.class).setup();
		first.activity = first.controller.get();
		stack.add(first);
		main = (BlackJackMain) first.activity;
	}

	/** The process-wide state that a new process would start with. */
	private static void resetProcess() {
		BlackJackMain.playerProperties = new Properties();
		BlackJackMain.remoteHost = BlackJackMain.playerName = BlackJackMain.lastResult = BlackJackMain.lastRanking = "";
		BlackJackMain.hasReturnedToMain = BlackJackMain.sessionEnded = BlackJackMain.mainMenuOpen = false;
		BlackJackMain.connectionViewOpen = BlackJackMain.hiddenCardDealt = BlackJackMain.multiWaitingOpen = false;
		BlackJackMain.waitingSecondOpen = BlackJackMain.accountOpened = BlackJackMain.playerStood = false;
		BlackJackMain.resultViewOpen = BlackJackMain.multiPlayMode = BlackJackMain.pauseViewOpen = false;
		BlackJackMain.pauseSecondOpen = false;
		BlackJackMain.pauseToggleStep = 1;
		BlackJackMain.playerCount = "1";
		Constants.serverUrl = Constants.serverPort = "";
		com.lantatra.blackjack.activity.BlackJackMultiWaitingView.resumePending = false;
		com.lantatra.blackjack.activity.BlackJackWaitingSecond.waitingStarted = false;
		try {
			java.lang.reflect.Field showResult = com.lantatra.blackjack.activity.BlackJackResultView.class
					.getDeclaredField("showResult");
			showResult.setAccessible(true);
			showResult.set(null, true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The back key on a screen; true when the screen consumed it. */
	static boolean back(Activity screen) {
		return screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Checks the open dialog's question and answers Yes. */
	static void yes(String message) {
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	Activity top() {
		return stack.get(stack.size() - 1).activity;
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T find(Class<T> type) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (type.isInstance(stack.get(i).activity)) {
				return (T) stack.get(i).activity;
			}
		}
		return null;
	}

	/** Runs the host: the looper, finished screens and started screens, for a moment. */
	void step() {
		// Advancing the clock by 100 ms lets delayed messages fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		boolean changed = true;
		// a killed process runs nothing more
		while (changed && !ShadowProcess.wasKilled(android.os.Process.myPid())) {
			changed = false;
			// Iterate over a copy, because close removes entries from the stack.
			for (Screen s : new ArrayList<>(stack)) {
				if (s.activity.isFinishing()) {
					close(s);
					changed = true;
				}
			}
			IntentForResult started;
			while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
				open(started);
				changed = true;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the host until the condition holds; false when it does not within the time. */
	boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			// The sleep gives those threads time to progress between steps.
			Thread.sleep(20);
		}
		return false;
	}

	/** Runs the host for a while, letting pending work finish. */
	void run(long millis) throws InterruptedException {
		// The condition never holds, so this always runs the full time.
		runUntil(() -> false, millis);
	}

	/** Runs the host until the TV has the phone's next post, and returns its JSON body. */
	String nextPost() throws InterruptedException {
		// Gives up after 8 s and returns null.
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			step();
			String[] post = tv.nextPost(20);
			if (post != null) {
				log.accept("posted by " + post[0] + ": " + post[1]);
				return post[1];
			}
		}
		return null;
	}

	/** Discovery and connection: runs until the TV has this device connected. */
	boolean connect() throws InterruptedException {
		return runUntil(() -> tv.isConnected(DEVICE), 15000);
	}

	/** Pushes a game message and runs until the app has read it from its long poll. */
	void send(String json) throws InterruptedException {
		tv.push(DEVICE, json);
		// Waits a fixed 1.5 s. It does not check that the message was read.
		run(1500);
	}

	/** With a saved name: connects, then the TV sends initReady and initResult player1. */
	BlackJackMainMenu openMenu() throws InterruptedException {
		connect();
		tv.push(DEVICE, "{\"type\":\"initReady\"}");
		// The init post is read and dropped.
		nextPost();
		send("{\"type\":\"initResult\",\"player\":\"player1\"}");
		return find(BlackJackMainMenu.class);
	}

	private void open(IntentForResult started) {
		Intent intent = started.intent;
		Screen top = stack.get(stack.size() - 1);
		String name = intent.getComponent().getClassName();
		// A SINGLE_TOP start of the top screen's own class reuses that screen: pause, onNewIntent,
		// resume.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
				&& top.activity.getClass().getName().equals(name)) {
			log.accept("screen (again): " + top.activity.getClass().getSimpleName());
			top.controller.pause().newIntent(intent).resume();
			return;
		}
		Screen s = new Screen();
		s.requestCode = started.requestCode;
		// Results go to main, except for the two screens that the main menu starts.
		s.starter = main;
		if (name.equals(BlackJackAccount.class.getName()) || name.equals(BlackJackHelpView.class.getName())) {
			s.starter = find(BlackJackMainMenu.class); // the only screen that starts these two
		}
		try {
			s.controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (!top.stopped) {
			// As on Android, the old top is paused before the new screen is created, and stopped
			// only after it resumes.
			top.controller.pause();
		}
		s.activity = s.controller.get();
		stack.add(s);
		log.accept("screen: " + s.activity.getClass().getSimpleName());
		s.controller.setup();
		// A finishing top is not stopped here. close() does that when step() finds it.
		if (!top.stopped && !top.activity.isFinishing()) {
			top.controller.stop();
			top.stopped = true;
		}
	}

	private void close(Screen s) {
		boolean wasTop = top() == s.activity;
		stack.remove(s);
		log.accept("closed: " + s.activity.getClass().getSimpleName());
		if (!s.stopped) {
			s.controller.pause();
		}
		if (wasTop && !stack.isEmpty()) {
			Screen under = stack.get(stack.size() - 1);
			// Restart, then deliver the result, then resume. This order puts onActivityResult
			// before onResume, as on Android.
			if (under.stopped && !under.activity.isFinishing()) {
				under.controller.restart();
				deliver(s);
				under.controller.resume();
				under.stopped = false;
			} else {
				deliver(s);
			}
		} else {
			deliver(s);
		}
		// A screen already stopped when it was covered is not stopped twice.
		if (!s.stopped) {
			s.controller.stop();
		}
		s.controller.destroy();
	}

	private void deliver(Screen s) {
		// Nothing is delivered when the starter is no longer on the stack.
		if (s.starter != null && stack.stream().anyMatch(o -> o.activity == s.starter)) {
			shadowOf(s.starter).callOnActivityResult(s.requestCode, shadowOf(s.activity).getResultCode(),
					shadowOf(s.activity).getResultIntent());
		}
	}

	void close() throws java.io.IOException {
		tv.stop();
	}
}
