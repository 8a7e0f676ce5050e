/*
 * Shows the second pause layout and records itself in currentActivity from create until destroy.
 * It consumes every key press, so Back does not dismiss it.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lantatra.blackjack.R;

public class BlackJackPauseSecond extends Activity
{
	public static Activity currentActivity;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_jack_pause_second);
        currentActivity = this;
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        currentActivity = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
	

}
