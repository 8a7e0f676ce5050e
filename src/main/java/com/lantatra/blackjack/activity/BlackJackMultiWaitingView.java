/*
 * Multiplayer lobby that shows this device's slot image (p1 to p4) in BlackJackWaitingView and
 * shows the start button only to p1 when more than one player is present. The slot comes from the
 * "playerChk" extra on create, or from onNewIntent when the running instance is reused. In that
 * case resumePending keeps the waiting animation from restarting while onResume redraws the slot.
 * The views, slot, port and device id are static and visible across the package. Back asks for
 * confirmation, with a message that depends on the slot, before MultiExitDialogListener runs.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;
import com.lantatra.blackjack.view.BlackJackWaitingView;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BlackJackMultiWaitingView extends Activity 
{
	public static Activity currentActivity;
	
	private static ImageView startButton;
	
	static String port, deviceId, playerSlot, serverAddress;
	private static String localDeviceId;
	private static BlackJackWaitingView waitingView;
	/**
	 * While true, onResume redraws the slot image without starting the animation. It is cleared
	 * only in onDestroy, so once set it suppresses every later start for this instance.
	 */
	public static boolean resumePending = false;
	
	private static FileInputStream profileInput = null;
	static FileOutputStream profileOutput = null;

	boolean finishOnDestroy = false;
	String filesPath = "";
	
	public BlackJackMultiWaitingView() {};
	
    /**
     * Re-runs the slot and button logic of onResume outside the normal lifecycle, with
     * resumePending set so the animation is not started again.
     */
    public void restartWaiting() {
		resumePending = true;
		onResume();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_jack_multi_waiting_view);
        currentActivity = this; 
        
        // Retrieve device and port information from the intent
        deviceId = getIntent().getStringExtra("deviceId");
		port = getIntent().getStringExtra("port");
		localDeviceId = deviceId;
		BlackJackMain.multiWaitingOpen = true;
		playerSlot = getIntent().getStringExtra("playerChk");
		
		startButton = (ImageView)findViewById(R.id.gamestart);
		waitingView = (BlackJackWaitingView) findViewById(R.id.waitingView);
		startButton.setOnClickListener(startListener);

    }
	    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return true;
	}	
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
        currentActivity = null;
        profileInput = null;
        profileOutput = null;
        // Cleared because the field is static; otherwise the next instance would skip its first
        // animation.
        resumePending = false;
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
	        	String exitBody = "";
	        	// Only p1 is told it returns to the main screen; every other slot, null or unknown
	        	// ones included, is asked to close the game.
	        	if ("p1".equals(playerSlot)) {
	        		exitBody = "Return to Main?";
	        	} else {
	        		exitBody = "Close this game?";
	        	}
	        	new AlertDialog.Builder(BlackJackMultiWaitingView.this)
		        .setTitle(exitTitle)
		        .setMessage(exitBody)
		        .setPositiveButton("Yes", new MultiExitDialogListener(this))
		        .setNegativeButton("No", null)
		        .show();
	        	break;
        }
	    return true;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		
		super.onNewIntent(intent);
		Log.i(">>>>>>>>>>", "히히히히히");
		// Android calls onResume after onNewIntent for a reused instance, so setting the flag and
		// slot here makes that resume redraw the new slot without restarting the animation.
		resumePending = true;
		playerSlot = intent.getStringExtra("playerChk");
	}
	
	@Override
	public void onResume() {
		Log.i(">>>>>>>>>BlackJackMultiWaitingView", "-------------1111----------------");
		
		// playerCount must be numeric text, or parseInt throws here. Above 1, p1 gets the start
		// button; at 1 or below, no slot shows it.
		if (Integer.parseInt(BlackJackMain.playerCount) > 1) 
		{
			Log.i(">>>>>>>>>BlackJackMultiWaitingView", "-------------2222----------------");
			if ("p1".equals(playerSlot)) {
				Log.i(">>>>>>>>>BlackJackMultiWaitingView", "-------------3333----------------");
					
				// The default display's width and height are passed so the view can size the slot
				// image.
				waitingView.setImage(R.drawable.p1, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
				if (!resumePending) {
					waitingView.startAnimation();
				}
				
				// Example: with playerCount "3" and slot p1, the p1 image and this button are
				// shown; with playerCount "1", the else branch below shows the same image but
				// hides the button.
				startButton.setVisibility(View.VISIBLE);
	        } else if ("p2".equals(playerSlot)) {
	        	startButton.setVisibility(View.GONE);
				waitingView.setImage(R.drawable.p2, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
				if (!resumePending) {
					waitingView.startAnimation();
				}
	        } else if ("p3".equals(playerSlot)) {
	        	startButton.setVisibility(View.GONE);
				waitingView.setImage(R.drawable.p3, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
				if (!resumePending) {
					waitingView.startAnimation();
				}
	        } else if ("p4".equals(playerSlot)) {
	        	startButton.setVisibility(View.GONE);
				waitingView.setImage(R.drawable.p4, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
				if (!resumePending) {
					waitingView.startAnimation();
				}
			}
		}  else {
			Log.i(">>>>>>>>>BlackJackMultiWaitingView", "-------------4444----------------");
			// Same image choice as above, but the start button is hidden for every slot, p1
			// included.
			if ("p1".equals(playerSlot)) {
				Log.i(">>>>>>>>>BlackJackMultiWaitingView", "-------------5555----------------");
				waitingView.setImage(R.drawable.p1, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
				if (!resumePending) {
					waitingView.startAnimation();
				}
				startButton.setVisibility(View.GONE);
	        } else if ("p2".equals(playerSlot)) {
	        	startButton.setVisibility(View.GONE);
				waitingView.setImage(R.drawable.p2, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
				if (!resumePending) {
					waitingView.startAnimation();
				}
	        } else if ("p3".equals(playerSlot)) {
	        	startButton.setVisibility(View.GONE);
				waitingView.setImage(R.drawable.p3, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
				if (!resumePending) {
					waitingView.startAnimation();
				}
	        } else if ("p4".equals(playerSlot)) {
	        	startButton.setVisibility(View.GONE);
				waitingView.setImage(R.drawable.p4, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
				if (!resumePending) {
					waitingView.startAnimation();
				}
			}
			
		}
		
		
		// A slot other than p1 to p4, or null, matches no branch, so the image and button stay as
		// they were before this call.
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
	
	private View.OnClickListener startListener = new MultiStartClickListener(this);
}
