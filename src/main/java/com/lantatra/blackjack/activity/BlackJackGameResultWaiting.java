/*
 * Shows the result waiting layout and exposes itself through currentActivity from create to
 * destroy. Every key press, Back included, is consumed, so the user cannot leave by key; the
 * keep-screen-on flag is added on start and cleared on stop.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;

import com.lantatra.blackjack.R;

public class BlackJackGameResultWaiting extends Activity
{
	public static Activity currentActivity;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_jack_game_result_waiting);
        currentActivity = this;
    }
        
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return true;
	}	
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
        currentActivity = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true without calling super stops the default Back handling.
		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		//Prevent phone from going to sleep during the game
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
