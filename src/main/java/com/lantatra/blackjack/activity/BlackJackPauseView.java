/*
 * Shows the pause layout and logs its create, new-intent, resume and destroy callbacks.
 * currentActivity holds the live instance between onCreate and onDestroy, and every key press,
 * Back included, is consumed, so the user cannot leave by key.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.lantatra.blackjack.R;

public class BlackJackPauseView extends Activity
{	
	public static Activity currentActivity;
	/**
	 * Starts true, and this class never changes it.
	 */
	private static boolean paused = true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_jack_pause_view);
		Log.i("파괴 ㅇㅇㅇㅇ", "실행 ㅇㅇㅇㅇ111111111");
		
		 currentActivity = this;
		 
		Log.i("파괴 ㅇㅇㅇㅇ", "실행 22222222222222222");
		
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		Log.i("파괴 ㅇㅇㅇㅇ", "파괴 ㅇㅇㅇㅇ");
		currentActivity = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("먼저 실행되야대", "ㅇㅇㅇㅇㅇ");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i("다음 실행", "ㅇㅇㅇㅇㅇ");
	}
		  
}
