/*
 * Shows the help screen, with a back image wired to HelpBackClickListener. The hardware Back key
 * sends a subSelect request with the selected value 2 to the current remote host and port, then
 * returns RESULT_OK with the launching intent and fades out. The device id and port come from the
 * launching intent's extras.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;
import com.lantatra.blackjack.net.QueueRequestTask;

public class BlackJackHelpView extends Activity
{
	public static Activity currentActivity;
	
	private ImageView backButton;
	SoundPool soundPool;
	int buttonSound;
	String serverAddress, port, deviceId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
			super.onCreate(savedInstanceState);
	    setContentView(R.layout.black_jack_help_view);
	    currentActivity = this;

	    //Set up Sound Pool
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	    buttonSound = soundPool.load(this, R.raw.button_menu, 1);
	
	    // Retrieve device and port information from the intent
		deviceId = getIntent().getStringExtra("deviceId");
		port = getIntent().getStringExtra("port");
			
		backButton = (ImageView)findViewById(R.id.backtomain);
		backButton.setOnClickListener(backListener);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    currentActivity = null;
	    // Once the pool is released here, the click sound can no longer be played.
	    soundPool.release();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	    		serverAddress = BlackJackMain.remoteHost;
		    	// QueueRequestTask gets these arguments in this order: host, port, then the
		    	// request name and its values. The host is read from BlackJackMain when the key is
		    	// pressed, not cached at create.
		    	new QueueRequestTask().execute(
		    			serverAddress,
		    			port,
		    			"subSelect",
		    			"selected", 
		    			"2",
		    			deviceId);
		    	setResult(RESULT_OK, getIntent());
		        finish();
		        // Called right after finish, so the fade replaces the default exit animation.
		        overridePendingTransition(R.anim.fade, R.anim.hold);
		        break;
	    }
	    return true;
	}


	@Override
	public void onStart() {
		super.onStart();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	private View.OnClickListener backListener = new HelpBackClickListener(this);
}
