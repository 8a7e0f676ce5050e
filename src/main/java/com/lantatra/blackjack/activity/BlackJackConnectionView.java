/*
 * Shows the connection screen and turns Wi-Fi on each time the activity starts if it is off and
 * not already switching on. Back opens a confirmation dialog whose Yes button goes to
 * ExitDialogClickListener, while No only dismisses it. BlackJackMain.connectionViewOpen is raised
 * on create, and finishOnDestroy, when set, makes destruction also finish the main activity.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;

public class BlackJackConnectionView extends Activity
{
	public static Activity currentActivity;
	
	private WifiManager wifiManager;
	
	boolean finishOnDestroy = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_jack_connection_view);
        currentActivity = this;
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
       	BlackJackMain.connectionViewOpen = true;
    }
        
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return true;
	}	
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
        currentActivity = null;
        wifiManager = null;
        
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
    			new AlertDialog.Builder(BlackJackConnectionView.this)
    			.setTitle(exitTitle)
    			.setMessage("Close this game?")
    			.setPositiveButton("Yes", new ExitDialogClickListener(this))
    			.setNegativeButton("No", null)
    			.show();
        		break;
        }
		// Every key is consumed, so Back never closes the screen directly, only through the
		// dialog.
		return true;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Checking WIFI_STATE_ENABLING avoids a second enable request while one is already in
		// progress; the result of setWifiEnabled is not checked.
		if (!wifiManager.isWifiEnabled() && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
			wifiManager.setWifiEnabled(true);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
