/*
 * Hub screen whose play, help, account and multiplay images share one MainMenuClickListener. On
 * create it reads deviceId and port from the launching intent, sets BlackJackMain.mainMenuOpen
 * and, when the stored player name is "nonPlayer", starts the account screen for a result with
 * request code 1. When that screen returns RESULT_OK with playerNameChk "create", an init request
 * carrying the username and device id is queued to the remote host. Back asks for confirmation
 * before MainMenuExitDialogListener runs.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BlackJackMainMenu extends Activity 
{
	public static Activity currentActivity;
	
	String serverAddress, port, deviceId;
	private String userDeviceId, username;
	private ImageView playButton, helpButton, accountButton, multiplayButton;
	String filesPath = "";
	SoundPool soundPool;
	int buttonSound;
	boolean finishOnDestroy = false;
	
	private static FileInputStream profileInput = null;
	static FileOutputStream profileOutput = null;
	
	public BlackJackMainMenu() {
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.black_jack_main_menu);
        currentActivity = this;
        
        //Set up Sound Pool
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		buttonSound = soundPool.load(this, R.raw.button_menu, 1);
		
		deviceId = getIntent().getStringExtra("deviceId");
		port = getIntent().getStringExtra("port");
		// userDeviceId copies deviceId, and both go into the init request.
		userDeviceId = deviceId;
		
		BlackJackMain.mainMenuOpen = true;
		
		//set click events at onCreate

		playButton = (ImageView)findViewById(R.id.play);
		helpButton = (ImageView)findViewById(R.id.help);
		accountButton = (ImageView)findViewById(R.id.account);
		multiplayButton = (ImageView)findViewById(R.id.multiplay);
		
		playButton.setOnClickListener(clickListener);
		helpButton.setOnClickListener(clickListener);
		accountButton.setOnClickListener(clickListener);
		multiplayButton.setOnClickListener(clickListener);
		
		//put in condition for first time launch
		if("nonPlayer".equals(BlackJackMain.playerName))
		{
			Intent intent = new Intent(this, BlackJackAccount.class);
			
			intent.putExtra("deviceId", deviceId);
			intent.putExtra("port", port);
			// Request code 1 is the only one onActivityResult handles.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		
    }
    
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Both checks must match, so a cancelled account screen or another request code sends
		// nothing. The name checks read the result intent's extras, so the init request is sent
		// only when those extras carry playerNameChk "create" and a username.
		if (resultCode == RESULT_OK && requestCode == 1){
			if( "create".equals(data.getStringExtra("playerNameChk")) )
			{
				serverAddress = BlackJackMain.remoteHost;
				username = data.getStringExtra("username"); 

				// Argument order: host, port, request name, then the "username" key and its value,
				// deviceId, the "deviceid" key and userDeviceId.
				new QueueRequestTask().execute(
						serverAddress, 
						port, 
						"init", 
						"username", 
						username,
						deviceId,
						"deviceid",
						userDeviceId);
			}
		}
		
	}
	    
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return true;
	}	
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
        currentActivity = null;
        soundPool.release();
        profileInput = null;
        profileOutput = null;
        // Reset before finishing, so a second destroy can't finish the main activity again.
        if (finishOnDestroy) {
        	finishOnDestroy = false;
        	BlackJackMain.mainActivity.finish();
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	String exitTitle = getResources().getString(R.string.app_name);
	        	new AlertDialog.Builder(BlackJackMainMenu.this)
		        .setTitle(exitTitle)
		        .setMessage("Close this game?")
		        .setPositiveButton("Yes", new MainMenuExitDialogListener(this))
		        .setNegativeButton("No", null)
		        .show();
	        	break;
        }
	    // All keys are consumed; only Back does anything, and it opens the exit dialog.
	    return true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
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
	
	private View.OnClickListener clickListener = new MainMenuClickListener(this);
}
