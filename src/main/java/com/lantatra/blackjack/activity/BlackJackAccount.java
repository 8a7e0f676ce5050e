/*
 * Lets the player view and edit the player name. onCreate limits what the name field accepts,
 * fills the field from player.properties in the app's private files directory or with a default,
 * and gives the confirm and clear buttons listeners built with this activity. The loaded
 * Properties object is static and is replaced on each create. Back returns RESULT_OK with the
 * launching intent, and onDestroy releases the sound pool and may also finish the main menu and
 * main activity.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.regex.Pattern;

public class BlackJackAccount extends Activity 
{	
	public static Activity currentActivity;
	
	private String port, deviceId, savedValue;
	private  SoundPool soundPool;
	private  int buttonSound;

	/**
	 * When true at destroy time, tearing down this screen also finishes the main menu and the main
	 * activity; the flag is reset before those calls, so the chain runs once.
	 */
	private boolean finishOnDestroy = false;
	
	String filesPath = "";
	EditText nameField;
	private ImageView nameButton;

	static FileInputStream profileInput = null;
	static FileOutputStream profileOutput = null;
	static Properties profile;
	
	public BlackJackAccount() {};
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.black_jack_account);
		currentActivity = this;
        
        // Allows up to 4 streams on the music stream; the click sound is loaded once here and the
        // pool is released in onDestroy.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		buttonSound = soundPool.load(this, R.raw.button_menu, 1);
		
		BlackJackMain.accountOpened = true;
		
        deviceId = getIntent().getStringExtra("deviceId");
		port = getIntent().getStringExtra("port");
		
		nameField = (EditText)findViewById(R.id.playername);
		nameButton = (ImageView)findViewById(R.id.inputname);
		
		nameButton.setOnClickListener(clickListener);
		
		// The length filter caps the name at 10 characters, and NameInputFilter then rejects any
		// character but letters and digits.
		InputFilter[] FilterArray = new InputFilter[2];
		FilterArray[0] = new InputFilter.LengthFilter(10);
		FilterArray[1] = new NameInputFilter(this);
		
		nameField.setFilters(FilterArray);
		
		// getDir creates the directory if needed, and its absolute path is the base for
		// player.properties.
		File mFile = this.getDir("files", MODE_PRIVATE);
		mFile.mkdirs();
		filesPath = mFile.getAbsolutePath();
			                	
		// Load the saved player name if a profile exists
		File file = new File(filesPath + "/player.properties");
		
		profile =  new Properties();
		
		// Without a saved profile the field shows "player"; any read error is only logged and
		// leaves the field as the layout set it.
		try {
		if(file.exists())
		{
			Log.i("load"," load profile ");
			profileInput = new FileInputStream(file);
			profile.load(profileInput);
			profileInput.close();
			
			nameField.setText(profile.getProperty("username"));
		}
		else
		{
			nameField.setText("player");
			Log.i("fali"," load fali ");
		}} catch (Exception e) {
			Log.e("test"," Load or Create error "+ e.getMessage()); 
		}

		( (ImageView)findViewById(R.id.btn_x)).setOnClickListener(new ClearNameClickListener(this));
	}
	    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
        return true;
	}
	
	@Override
	protected void onDestroy() 
	{
	    super.onDestroy();
	    currentActivity = null;
	    soundPool.release();
	    // The streams are closed where they are used; only the static references are dropped here.
	    profileInput = null;
	    profileOutput = null;
	    if (finishOnDestroy) {
	    	finishOnDestroy = false;
	    	BlackJackMainMenu.currentActivity.finish();
	    	BlackJackMain.mainActivity.finish();
	    }
	    
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch(keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	    		savedValue = BlackJackMain.remoteHost;
	        	
	        	// Back hands the launching intent back as the result with RESULT_OK, so the
	        	// caller's onActivityResult sees the extras that intent carries.
	        	setResult(RESULT_OK, getIntent());
		        finish();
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

	/**
	 * Rejects the whole inserted text by returning "" if any character is not an ASCII letter or
	 * digit; returning null keeps the edit. For example, inserting "ab-1" in one go adds nothing,
	 * while "ab1" is accepted.
	 */
	public InputFilter nameFilter = new InputFilter() {
		@Override
		 public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
			
			for(int i = start ; i < end ; i++)
				if (!Pattern.matches("[a-zA-Z0-9]+$", String.valueOf(source.charAt(i)))) {
					return "";
				}
			return null;
		 }
	};

	private View.OnClickListener clickListener = new AccountNameClickListener(this);
}
