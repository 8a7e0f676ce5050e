/*
 * Shows the card waiting layout, consumes every key press including Back, and keeps the screen on
 * from onStart to onStop.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;

import com.lantatra.blackjack.R;

public class BlackJackCardWaitingView extends Activity
{
	public static Activity currentActivity;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_jack_card_waiting_view);
        currentActivity = this;
        
        // After 100 ms the handler receives an empty message with what 0. delayHandler is created
        // when the fields are initialised, so it exists before this call, and it was constructed
        // with this activity.
        delayHandler.sendEmptyMessageDelayed(0, 100);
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
	
	Handler delayHandler = new CardWaitingHandler(this);
}
