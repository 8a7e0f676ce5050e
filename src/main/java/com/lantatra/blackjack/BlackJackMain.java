/*
 * Runs the game screen of a blackjack client that plays against a remote host. onCreate first
 * opens the connection screen for a result with request code 1, then registers a Wi-Fi monitor,
 * loads the player name from player.properties, loads the sounds and binds the UPnP service.
 * onActivityResult reads the returned extras to pick single play, multi-player waiting, the main
 * menu, a replay or a new device search. onResume uses mainScreenVisible, layoutNeeded and
 * shuffleRunning to show either the shuffle animation or the Hit/Stand layout, and the Shuffle
 * handlers flip those flags before calling it. Package handlers change the fields and views on the
 * main thread, while many static flags are shared with other screens.
 */
package com.lantatra.blackjack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantatra.blackjack.activity.BlackJackConnectionView;
import com.lantatra.blackjack.activity.BlackJackMainMenu;
import com.lantatra.blackjack.activity.BlackJackMultiWaitingView;
import com.lantatra.blackjack.activity.BlackJackWaitingSecond;
import com.lantatra.blackjack.config.Constants;
import com.lantatra.blackjack.net.QueueRequestTask;
import com.lantatra.blackjack.upnp.BlackJackService;
import com.lantatra.blackjack.util.AlnumPatternBuffer;
import com.lantatra.blackjack.util.NetworkStateListener;
import com.lantatra.blackjack.util.SnowWiFiMonitor;
import com.lantatra.blackjack.view.BlackJackCardMoveView;
import com.lantatra.blackjack.view.BlackJackCardShuffleView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.teleal.cling.android.b;

/**
 * 블랙잭 매인 클래스
 */
public class BlackJackMain extends Activity implements View.OnClickListener {
	
	/**
	 * Set to the instance in onCreate, so it always refers to the most recently created main
	 * activity.
	 */
	public static Activity mainActivity;	
	static BlackJackMultiWaitingView multiWaitingView = new BlackJackMultiWaitingView();
	static BlackJackWaitingSecond	waitingSecondView = new BlackJackWaitingSecond();
	
	/**
	 * Filled from player.properties in onCreate, and its "username" key supplies playerName.
	 */
	public static Properties playerProperties = new Properties();
	
	public static String appId = "YOUR_APP_ID";	
	/**
	 * Starts empty, and onClick passes it as the first argument of every hit or stand request.
	 */
	public static String remoteHost = "";
	public static boolean hasReturnedToMain = false; 
	public static boolean sessionEnded = false;
	/**
	 * The screen flags from here down are cleared together when a device search is returned in
	 * onActivityResult.
	 */
	public static boolean mainMenuOpen = false;
	public static boolean connectionViewOpen = false;
	public static boolean hiddenCardDealt = false;
	public static boolean multiWaitingOpen = false;
	public static boolean waitingSecondOpen = false;
	public static boolean accountOpened = false;
	public static boolean playerStood = false;
	public static boolean resultViewOpen = false;
	public static boolean multiPlayMode = false;
	static boolean pauseViewOpen = false;
	static boolean pauseSecondOpen = false;
	
	/**
	 * 2 while a message has just swapped the pause screens, so that the same message does not swap
	 * them back; 1 otherwise.
	 */
	static int pauseToggleStep = 1;
	
	public static String playerCount = "1";
	public static String lastResult = "";	
	public static String lastRanking = "";
	/**
	 * onCreate sets it to the stored username, or to "nonPlayer" when the file or key is missing
	 * or empty. It goes out as the chkUsername extra to the waiting and menu screens.
	 */
	public static String playerName = "";
	
	ArrayAdapter deviceAdapter;
	/**
	 * Assigned by MainServiceConnection when the service binds and set to null on disconnect. For
	 * that reason onDestroy and searchMultiScreenService check it for null before use.
	 */
	b upnpControlPoint;
	/**
	 * Built in onCreate to play up to 4 streams at once, and it plays both the hidden and the
	 * button sound IDs.
	 */
	SoundPool soundPool;
	
	int hiddenSoundId;
	private int buttonSoundId;
	
	TextView sumText;
	
	ImageView hitButton;
	ImageView standButton;
	ImageView addCardView;
	
	BlackJackCardMoveView cardMoveView;	
	LinearLayout cardMoveLayout;
	ImageView cardBackView;
	
	private BlackJackCardShuffleView shuffleView;
	
	public String selectedDevice = "";
	
	/**
	 * All four are cleared when a device search is requested from a returned screen.
	 */
	boolean isPlayer1 = false;
	boolean isPlayer2 = false;
	boolean isPlayer3 = false;
	boolean isPlayer4 = false;
	boolean returnToMainPending = false;
	boolean roundInProgress = false;
	boolean waitingInMulti = false;
	
	/**
	 * "yes" makes the back-key dialog ask to return to the main screen, and any other value asks
	 * to close the game.
	 */
	String exitTarget = "no";
	boolean searchOnConflict = false;
	String deviceId = "";
	String androidId = "";
	
	Vibrator vibrator = null;
	
	String hiddenCardNumber = "";
	String sumDisplay = "";
	
	boolean gameOver = false;
	
	/**
	 * Index into addCardImages. Each round-starting branch of onActivityResult resets it to 1, and
	 * CardFlipHandler shows the image at this index before incrementing it.
	 */
	int cardIndex = 1;
	
	boolean dealerRevealed = false;
	boolean cardBackLoaded = false;
	
	private boolean firstLaunch = true;
	/**
	 * Together these drive onResume. mainScreenVisible chooses the game layout or the shuffle
	 * layout, layoutNeeded controls whether the game layout is inflated again, and shuffleRunning
	 * records that a shuffle view holds a bitmap still to be released.
	 */
	boolean mainScreenVisible = true;
	boolean layoutNeeded = true;
	boolean shuffleRunning = false;
	
	private String[] deviceHosts = { "192.168.0.100", "192.168.0.101" };
	
	boolean tvConnected = false;
	
	int deviceCursor = 0;
		
	/**
	 * Index 0 is empty so card numbers 1 to 52 index directly, with four suits per rank. For
	 * example, card 6 gives rank (6-1)/4 = 1, the second rank "2", and suit (6-1)%4 = 1, the
	 * second suit.
	 */
	private String[] cardNames = { "", 
									"A 스페이드", "A 다이아몬드", "A 하트", "A 클로버", 
									"2 스페이드", "2 다이아몬드", "2 하트", "2 클로버", 
									"3 스페이드", "3 다이아몬드", "3 하트", "3 클로버", 
									"4 스페이드", "4 다이아몬드", "4 하트", "4 클로버", 
									"5 스페이드", "5 다이아몬드", "5 하트", "5 클로버", 
									"6 스페이드", "6 다이아몬드", "6 하트", "6 클로버", 
									"7 스페이드", "7 다이아몬드", "7 하트", "7 클로버", 
									"8 스페이드", "8 다이아몬드", "8 하트", "8 클로버", 
									"9 스페이드", "9 다이아몬드", "9 하트", "9 클로버", 
									"10 스페이드", "10 다이아몬드", "10 하트", "10 클로버", 
									"J 스페이드", "J 다이아몬드", "J 하트", "J 클로버", 
									"Q 스페이드", "Q 다이아몬드", "Q 하트", "Q 클로버", 
									"K 스페이드", "K 다이아몬드", "K 하트", "K 클로버"};
	
	/**
	 * Uses the same numbering as cardNames: slot 0 is a placeholder and card n maps to the
	 * drawable in slot n.
	 */
	Integer[] cardImages = { 
			0,
			R.drawable.card1,
			R.drawable.card2,
			R.drawable.card3,
			R.drawable.card4,
			R.drawable.card5,
			R.drawable.card6,
			R.drawable.card7,
			R.drawable.card8,
			R.drawable.card9,
			R.drawable.card10,
			R.drawable.card11,
			R.drawable.card12,
			R.drawable.card13,
			R.drawable.card14,
			R.drawable.card15,
			R.drawable.card16,
			R.drawable.card17,
			R.drawable.card18,
			R.drawable.card19,
			R.drawable.card20,
			R.drawable.card21,
			R.drawable.card22,
			R.drawable.card23,
			R.drawable.card24,
			R.drawable.card25,
			R.drawable.card26,
			R.drawable.card27,
			R.drawable.card28,
			R.drawable.card29,
			R.drawable.card30,
			R.drawable.card31,
			R.drawable.card32,
			R.drawable.card33,
			R.drawable.card34,
			R.drawable.card35,
			R.drawable.card36,
			R.drawable.card37,
			R.drawable.card38,
			R.drawable.card39,
			R.drawable.card40,
			R.drawable.card41,
			R.drawable.card42,
			R.drawable.card43,
			R.drawable.card44,
			R.drawable.card45,
			R.drawable.card46,
			R.drawable.card47,
			R.drawable.card48,
			R.drawable.card49,
			R.drawable.card50,
			R.drawable.card51,
			R.drawable.card52};
	
	/**
	 * Slot 0 is unused, and cardIndex values 1 to 5 select the five added-card images.
	 */
	Integer[] addCardImages = { 
			0,
			R.drawable.addcard1,
			R.drawable.addcard2,
			R.drawable.addcard3,
			R.drawable.addcard4,
			R.drawable.addcard5};
	
    /**
     * Created and registered for two broadcast actions in onCreate and unregistered in onDestroy.
     */
    private SnowWiFiMonitor wifiMonitor = null;
    DeviceRegistryListener registryListener = new DeviceRegistryListener(this);
    private AlnumPatternBuffer patternBuffer = new AlnumPatternBuffer();
	/**
	 * Bound in onCreate and unbound in onDestroy, both through the application context.
	 */
	private ServiceConnection serviceConnection = new MainServiceConnection(this);
	int scaledHeight = 512;
	private int connectionAttempts = 1;

    /**
     * Receives a message 1000 ms after the service binds and 2000 ms after a device search is
     * requested.
     */
    @SuppressLint("HandlerLeak")
	Handler delayedSearchHandler = new DeviceListPollHandler(this);
    
	@SuppressLint("HandlerLeak")
	Handler pauseViewHandler = new PauseViewHandler(this);
    
	@SuppressLint("HandlerLeak")
	Handler cardImageHandler = new CardImageHandler(this);

	@SuppressLint("HandlerLeak")
	Handler showCardHandler = new CardSlideHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler hiddenSoundHandler = new SoundHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler showCardMoveHandler = new CardMoveVisibleHandler(this);

	@SuppressLint("HandlerLeak")
	Handler vibrateHandler = new VibrateHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler waitingRefreshHandler = new WaitingRefreshHandler(this);

	@SuppressLint("HandlerLeak")
	Handler resultHandler = new ResultHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler statusHandler = new StatusTextHandler(this);

	@SuppressLint("HandlerLeak")
	Handler cardFlipHandler = new CardFlipHandler(this);

	@SuppressLint("HandlerLeak")
	Handler showButtonsHandler = new ShowButtonsHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler hideButtonsHandler = new HideButtonsHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler shuffleStartHandler = new ShuffleStartHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler shuffleEndHandler = new ShuffleEndHandler(this);
	
	NetworkStateListener wifiListener = new WifiStateReceiver(this);

	/**
	 * Called when the activity is first created.
	 * @param savedInstanceState If the activity is being re-initialized after 
	 * previously being shut down then this Bundle contains the data it most 
	 * recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
	 * This value may be null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity is assigned to mainActivity before any other screen starts, so later
		// screens can reach it.
		super.onCreate(savedInstanceState);
		mainActivity = this;
		Intent callMenu = new Intent(this, BlackJackConnectionView.class);
        // Request code 1 is the only code onActivityResult accepts, so every screen launched from
        // here must use it.
        startActivityForResult(callMenu, 1);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The secure Android ID is copied into deviceId, which identifies this player in each
		// remote request and screen extra.
		androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		wifiMonitor = new SnowWiFiMonitor(this);
		wifiMonitor.setListener(wifiListener);	
		// One receiver registered under two filters, and the single unregisterReceiver in
		// onDestroy removes both registrations.
		registerReceiver(wifiMonitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		registerReceiver(wifiMonitor, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		deviceId = androidId;
		
		// Keep screen on while app is running
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Force portrait mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Disable KeepAlive
		System.setProperty("http.keepAlive", "false");
		
		// Locate player.properties file in app private storage area
		File filespath = this.getDir("files", MODE_PRIVATE);
		filespath.mkdirs();
		String filepath = filespath.getAbsolutePath();
		File playerPropertiesFile = new File(filepath + "/player.properties");
		
		// Load player properties from file
		try {
			// With no file the properties stay empty and the name falls back to "nonPlayer".
			if (!playerPropertiesFile.exists()) {
				playerName = "nonPlayer";
				Log.i("fali", " load fali ");
			} else {
				// try-with-resources closes the stream even when load throws.
				try (FileInputStream fis = new FileInputStream(playerPropertiesFile)) {
					playerProperties.load(fis);
				}
				// The literal-first equals is null-safe, so both a missing and an empty username
				// fall back to "nonPlayer".
				if ("".equals(playerProperties.getProperty("username")) || playerProperties.getProperty("username") == null) {
					playerName = "nonPlayer";
				} else {
					playerName = playerProperties.getProperty("username");
				}
			}
		} catch (Exception e) {
			// On any failure playerName is left as it was, which is empty on first start.
			Log.e("test", " Load or Create error " + e.getMessage());
		}
		
		// Create sound pool for playing button sounds
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// The IDs returned here are the ones passed to play, and each is valid only for this pool.
		hiddenSoundId = soundPool.load(this, R.raw.hidden, 1);
		buttonSoundId = soundPool.load(this, R.raw.button_game, 1);
		
		// Vibrator service
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		// Create adapter for the device list
		deviceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		
		// Bind to UPnP service
		getApplicationContext().bindService(new Intent(this, BlackJackService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		
	}
	
	/**
	 * Fades the given layout in while sliding it down from the top.
	 * @param v layout to animate
	 */
    public void slideDownFromTop(ViewGroup v) {
	    Log.i(">>>>>>>>>>setLayoutAnim_slidedownfromtop", "setLayoutAnim_slidedownfromtop");
	    // The alpha fade and the slide run together for 300 ms each. The slide starts one full own
	    // height above the final position (-1.0 relative to self) and ends at 0.
	    AnimationSet set = new AnimationSet(true);
	    Animation alpha = new AlphaAnimation(0, 1);
	    alpha.setDuration(300);
	    set.addAnimation(alpha);
	    /** Top */
	    Animation translate = new TranslateAnimation(
	        Animation.RELATIVE_TO_SELF, 0.0f, 
	        Animation.RELATIVE_TO_SELF, 0.0f, 
	        Animation.RELATIVE_TO_SELF, -1.0f,  Animation.RELATIVE_TO_SELF, 0.0f   
	        );
	    translate.setDuration(300);
	    set.addAnimation(translate);
	    v.startAnimation(set);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Canceled results and other request codes are ignored. The branches are tested in order
    	// and the first matching extra wins, and a missing extra gives null, which the
    	// literal-first equals treats as no match.
    	if (resultCode == RESULT_OK && requestCode == 1) {
    		String startNew = data.getStringExtra("playGame");
    		String startMulti = data.getStringExtra("multiPlay");
    		String returnMain = data.getStringExtra("tomain");
    		String playMode = data.getStringExtra("replay");
    		
    		// Clearing mainScreenVisible and calling onResume directly switches to the shuffle
    		// layout and starts the animation without a lifecycle change.
    		if ("playGame".equals(startNew)) {
    			multiPlayMode = false;
    			waitingInMulti = false;
    			dealerRevealed = false;
            	cardIndex = 1;
            	
            	mainScreenVisible = false;
            	onResume();
    		} else if ("multiPlay".equals(startMulti)) {
    			// Multi-player keeps this activity underneath and opens the waiting screen as
    			// player "p1", again with request code 1, so its result returns here.
    			multiPlayMode = true;
            	roundInProgress = true;
            	waitingInMulti = true;
    			dealerRevealed = false;
            	cardIndex = 1;
            	
            	Intent waitingIntent = new Intent(this, BlackJackMultiWaitingView.class);
            	waitingIntent.putExtra("playerChk", "p1");
            	waitingIntent.putExtra("deviceId", deviceId);
                waitingIntent.putExtra("port", Constants.serverPort);
                waitingIntent.putExtra("chkUsername", playerName);
                waitingIntent.putExtra("multiWaitingChk", "yes");
    			// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target screen
    			// instead of stacking a second one.
    			waitingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    			
                startActivityForResult(waitingIntent, 1);
    			overridePendingTransition(R.anim.fade, R.anim.hold);
    		} else if ("tomain".equals(returnMain)) {
    			// Opens the main menu with the same identity extras, and its result comes back
    			// through this method.
    			returnToMainPending = true;
                roundInProgress = true;
    			Intent mainIntent = new Intent(this, BlackJackMainMenu.class);
    			mainIntent.putExtra("deviceId", deviceId);
                mainIntent.putExtra("port", Constants.serverPort);
                mainIntent.putExtra("chkUsername", playerName);
    			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
               
    			startActivityForResult(mainIntent, 1);
    			overridePendingTransition(R.anim.fade, R.anim.hold);
    		} 
    		else if ("replayMulti".equals(playMode)) {
    			multiPlayMode = true;
    			roundInProgress = true;
    			dealerRevealed = false;
            	cardIndex = 1;
            	
    			Intent startIntent = new Intent(this, BlackJackMultiWaitingView.class);
    			startIntent.putExtra("playerChk", "p1");
    			startIntent.putExtra("deviceId", deviceId);
                startIntent.putExtra("port", Constants.serverPort);
                startIntent.putExtra("chkUsername", playerName);
                startIntent.putExtra("multiWaitingChk", "yes");
    			
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                
    			startActivityForResult(startIntent, 1);
    			overridePendingTransition(R.anim.fade, R.anim.hold);
    		} else if ("replaySingle".equals(playMode)) {
    			// Resets the same state as the "playGame" branch and shows the shuffle screen.
    			multiPlayMode = false;
    			waitingInMulti = false;
    			dealerRevealed = false;
            	cardIndex = 1;
            	
            	mainScreenVisible = false;
            	onResume();	
            	
    		} else if ("searchTv".equals(data.getStringExtra("searchTv"))) {
    			// Returns the table to its start state and clears every screen flag before
    			// reopening the connection screen.
    			dealerRevealed = false;
    			
    			// These messages queue on the main looper and run in order after this method
    			// returns, so the buttons are hidden before the card image and the sum text are
    			// refreshed.
    			hideButtonsHandler.sendEmptyMessage(0);
    			
    			isPlayer1 = false;
    			isPlayer2 = false;
    			isPlayer3 = false;
    			isPlayer4 = false;
    			
    			sumDisplay = "";
    			// The hidden card is reset to "0" while the displayed sum is emptied, and the status
    			// handler then writes that empty text.
    			hiddenCardNumber = "0";
    			
    			cardImageHandler.sendEmptyMessage(0);
    			statusHandler.sendEmptyMessage(0);
    			
    			cardIndex = 1;
    			mainMenuOpen = false;
    			multiWaitingOpen = false;
    			waitingSecondOpen = false;
    			connectionViewOpen = false;
    			resultViewOpen = false;
    			pauseViewOpen = false;
    			pauseSecondOpen = false;
    			
    			// Launch BlackJackConnectionView
    			Intent callMenu = new Intent(this, BlackJackConnectionView.class);
            	startActivityForResult(callMenu, 1);
    	        overridePendingTransition(R.anim.fade, R.anim.hold);
    	        // Schedules a device-list poll 2 seconds after the connection screen opens.
    	        delayedSearchHandler.sendEmptyMessageDelayed(0, 2000);
    		}
    	}
    }

	/**
	 * description : 버튼클릭 이벤트
	 * @param 현재 view
	 */
	@Override
	public void onClick(View view) {
		
		// Determine which button was pressed
		if (view.getId() == R.id.hit) {
        	// Handle Hit button event
			// Play game sound
        	soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);
        	
        	// Update card count
        	if (cardIndex <= 5) {
        		// cardIndex runs from 1 to 5 here, because CardFlipHandler reads
        		// addCardImages[cardIndex] and then increments it. After the fifth hit the index
        		// is 6, so no image changes, but the hit request is still sent.
        		cardFlipHandler.sendEmptyMessage(0);
        	}
        	
        	// Disable and hide buttons
        	hitButton.setClickable(false);
    		// Hiding and disabling both buttons right after a press keeps a second tap from
    		// sending another request.
    		standButton.setClickable(false);
        	hitButton.setVisibility(View.GONE);
    		standButton.setVisibility(View.GONE);
    		
    		// Execute remote action
    		new QueueRequestTask().execute(new String[]{ remoteHost, Constants.serverPort, "makeCall", "call", "hit", deviceId });
			
        } else if (view.getId() == R.id.stand) {
        	// Handle Stand button event
			// Play game sound
        	soundPool.play(buttonSoundId, 1, 1, 0, 0, 1);
        	
        	// Disable and hide buttons
        	hitButton.setClickable(false);
    		standButton.setClickable(false);
        	hitButton.setVisibility(View.GONE);
    		standButton.setVisibility(View.GONE);
    		
    		// Execute remote action
    		new QueueRequestTask().execute(new String[]{ remoteHost, Constants.serverPort, "makeCall", "call", "stand", deviceId });
        }
	}
	
	/**
	 * 메뉴생성시
	 * @param 메뉴
	 * @return 리턴값
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true still lets the menu show.
        return true;
    }
	
	@Override    
	protected void onDestroy() {
		super.onDestroy();
		
		// Only detaches the registry listener when the service is still bound.
		if (upnpControlPoint != null) {
			upnpControlPoint.a().b(registryListener);
		}
		
		// Must use the application context because bindService in onCreate was called on it.
		getApplicationContext().unbindService(serviceConnection);
		
		unregisterReceiver(wifiMonitor);
		
		// Kill application when closing
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	
	/**
	 * description : 키다운 이벤트
	 * @param 이벤트코드, 이벤트상세정보
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	// Only the back key opens a dialog.
    	switch (keyCode) {
    		case KeyEvent.KEYCODE_BACK:
    			// Handle Back key event
    			String appTitle = BlackJackMain.this.getResources().getString(R.string.app_name);
    			String quitMSG = "Close this game?";
    			// Any value other than "yes" gets the close prompt.
    			if ("yes".equals(exitTarget)) {
    				quitMSG = "Return to Main?";
    			} else if ("no".equals(exitTarget)) {
    				quitMSG = "Close this game?";
    			} else {
    				quitMSG = "Close this game?";
    			}

    			AlertDialog.Builder alertDialog = new AlertDialog.Builder(BlackJackMain.this)
    					.setTitle(appTitle)
    					.setMessage(quitMSG);
    			
    			// Nothing happens until the user confirms, and ExitDialogClickListener acts on
    			// "Yes" while "No" only dismisses the dialog.
    			alertDialog.setPositiveButton("Yes",
    					new ExitDialogClickListener(this));
    			alertDialog.setNegativeButton("No", null).show();
    			break;
    	}

    	// Returning true for every key marks all key-downs as handled, including keys the switch
    	// ignores.
    	return true;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// This method is also called directly from onActivityResult and the Shuffle handlers, so
    	// it picks the layout from the flags alone.
    	if (mainScreenVisible) {
    		// Releases the shuffle view's bitmap before the game layout replaces it, and clears
    		// the flag so it is released only once.
    		if (shuffleRunning) {
        		shuffleRunning = false;
        		shuffleView.releaseBitmap();
        	}
    		
    		// ShuffleEndHandler sets this to true so the game layout is inflated again, and
    		// ShuffleStartHandler clears it.
    		if (layoutNeeded) {
	    	    LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    	    View layoutGroup = li.inflate(R.layout.black_jack_main, null);
	    		setContentView(layoutGroup);
	    				
	    		hitButton = (ImageView) findViewById(R.id.hit);
	    		standButton = (ImageView) findViewById(R.id.stand);
	    		
	    		hitButton.setOnClickListener(this);
	    		standButton.setOnClickListener(this);
	    		
	    		// Hide Hit and Stand buttons
	    		hitButton.setVisibility(View.GONE);
	    		standButton.setVisibility(View.GONE);
	    		
	    		// Card move view
	    		cardMoveView = (BlackJackCardMoveView) findViewById(R.id.sprite);
	    		cardMoveLayout = (LinearLayout) findViewById(R.id.cardmove);
	    		
	    		// Load card back image
	    		if (!cardBackLoaded) {
	    			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.back);
	    			BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);
	    		}
	    		
	    		sumText = (TextView) findViewById(R.id.sumcard);
	    		addCardView = (ImageView) findViewById(R.id.addcard);
	    		
	    		// The full-size card back is built in code, and a tap on it runs
	    		// ResetBackgroundClickListener.
	    		cardBackView = new ImageView(this);
	    		LinearLayout.LayoutParams roundParam = new LinearLayout.LayoutParams(0, 0);
	    		roundParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
	    		roundParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
	    		roundParam.gravity = Gravity.CENTER_HORIZONTAL;
	    		cardBackView.setLayoutParams(roundParam);
	    		cardBackView.setBackgroundResource(R.drawable.back);
	    		
	    		// 화면클릭
	    		cardBackView.setOnClickListener(new ResetBackgroundClickListener(this));
    		}
    		
		} else if (!mainScreenVisible && !shuffleRunning) {
			
			// Marks the shuffle as running so the next onResume on the main screen releases its
			// bitmap, and a second onResume before that keeps this shuffle.
			shuffleRunning = true;
    		
    	    // Setting shuffleRunning first means a repeated onResume with the main screen hidden
    	    // skips this block and keeps the current shuffle.
    	    LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    	    View layoutGroup = li.inflate(R.layout.black_jack_card_waiting_view, null);
    	    setContentView(layoutGroup);
    	    
    	    shuffleView = (BlackJackCardShuffleView) findViewById(R.id.shuffle);
			// The shuffle view is sized to the full display before the animation starts.
			shuffleView.setSize(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
			shuffleView.startShuffle();
		}
    }
    
    @Override
	public void onStart() {
		super.onStart();
		
		// Keep screen on while app is running
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Start Google Analytics activity tracking
    	com.google.analytics.tracking.android.p.a((Context) this).a(this);
	}
    
    @Override
	public void onStop() {
		super.onStop();
		
		// Allow auto screen off when the activity is stopped
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Stop Google Analytics activity tracking
    	com.google.analytics.tracking.android.p.a((Context) this).b(this);
	}
    
	/**
	 * description : 원격 기기 목록을 비우고 멀티스크린 서비스를 다시 검색
	 */
	protected void searchMultiScreenService() {
		// Does nothing until the service has bound, and otherwise clears the control point's state
		// and sends a new search for the MultiScreenService type, version 1.
		if (upnpControlPoint != null) {
			upnpControlPoint.a().b();
	        org.teleal.cling.c.h.x x =
	            new org.teleal.cling.c.h.x("samsung.com", "MultiScreenService", 1);
	
	        upnpControlPoint.b().a(new org.teleal.cling.c.c.d.s(x));
		}
	}

}
