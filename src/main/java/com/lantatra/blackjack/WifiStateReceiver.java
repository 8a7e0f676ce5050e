/*
 * Reacts to integer network state codes delivered through NetworkStateListener. Codes 0 and 7 tear
 * down the session. They empty the discovered device list, reset the device cursor and the
 * connection flag, clear the player slots and the card display, finish each screen whose open flag
 * is set, open BlackJackConnectionView and schedule a new device search 2000 ms later. The other
 * listed codes only write a log line, and unlisted codes do nothing.
 */
package com.lantatra.blackjack;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lantatra.blackjack.activity.BlackJackConnectionView;
import com.lantatra.blackjack.activity.BlackJackMainMenu;
import com.lantatra.blackjack.activity.BlackJackMultiWaitingView;
import com.lantatra.blackjack.activity.BlackJackPauseSecond;
import com.lantatra.blackjack.activity.BlackJackPauseView;
import com.lantatra.blackjack.activity.BlackJackResultView;
import com.lantatra.blackjack.activity.BlackJackWaitingSecond;
import com.lantatra.blackjack.util.NetworkStateListener;

class WifiStateReceiver implements NetworkStateListener {

	final BlackJackMain main;
	
	WifiStateReceiver(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void onStateChanged(int state) {
        switch (state) {
        // State 0 is logged as Wi-Fi disabled; it runs the same reset as state 7 except that
        // searchOnConflict becomes true and no toast is shown.
        case 0:
            {
            	Log.i("", "[WifiMonitor] WIFI_STATE_DISABLED");
            	// Clearing the adapter and zeroing deviceCursor makes DeviceListPollHandler start
            	// again at the first entry of a fresh list. With tvConnected false, it probes
            	// devices again instead of cancelling the search.
            	main.deviceAdapter.clear();
            	main.deviceCursor = 0;
            	main.tvConnected = false;
            	// With searchOnConflict true, a later 409 from the connect request re-arms the search
            	// timer instead of cancelling it.
            	main.searchOnConflict = true;
                main.dealerRevealed = false;
                main.hideButtonsHandler.sendEmptyMessage(0);
                main.isPlayer1 = false;
                main.isPlayer2 = false;
                main.isPlayer3 = false;
                main.isPlayer4 = false;
            	main.sumDisplay = "";
            	// "0" makes CardImageHandler take its hide branch, since 0 is not above 0, so the
            	// card view is hidden without decoding an image. sumDisplay is emptied before
            	// message 0 goes to statusHandler.
            	main.hiddenCardNumber = "0";
                main.cardImageHandler.sendEmptyMessage(0);
            	main.statusHandler.sendEmptyMessage(0);
            	main.cardIndex = 1;
            	
            	// Each screen is reached through a static field of its activity class, so its open
            	// flag must be true only while that field holds a live activity. The flag is
            	// cleared before finish is called.
            	if(main.mainMenuOpen) {
            		main.mainMenuOpen = false;
            		BlackJackMainMenu.currentActivity.finish();
            	}
            	
            	if(main.multiWaitingOpen) {
            		main.multiWaitingOpen = false;
            		BlackJackMultiWaitingView.currentActivity.finish();
            	}
            	
            	if(main.waitingSecondOpen) {
            		main.waitingSecondOpen = false;
            		BlackJackWaitingSecond.waitingActivity.finish();
            	}
            	
            	if(main.connectionViewOpen) {
            		main.connectionViewOpen = false;
            		BlackJackConnectionView.currentActivity.finish();
            		// Only the connection view's finish is followed by the fade and hold
            		// transition.
            		main.overridePendingTransition(R.anim.fade, R.anim.hold);
            	}
            	
            	if(main.resultViewOpen) {
            		main.resultViewOpen = false;
            		BlackJackResultView.resultActivity.finish();
            	}
            	
            	if(main.pauseViewOpen) {
            		main.pauseViewOpen = false;
            		BlackJackPauseView.currentActivity.finish();
            	}
            	
            	if(main.pauseSecondOpen) {
            		main.pauseSecondOpen = false;
            		BlackJackPauseSecond.currentActivity.finish();
            	}
            	
            	// A new connection view is started at the end with request code 1, even when one
            	// was just finished above.
            	Intent connIntent = new Intent(main, BlackJackConnectionView.class);
        		main.startActivityForResult(connIntent, 1);
        		main.overridePendingTransition(R.anim.fade, R.anim.hold);
        		// The search restarts after 2000 ms, twice the 1000 ms retry delay used by the
        		// device-check tasks.
        		main.delayedSearchHandler.sendEmptyMessageDelayed(0, 2000);  
            }
            break;
        // Codes 1 to 6, 8 and 9 only write a log line and change no state.
        case 1:
        {
        	Log.i("", "[WifiMonitor] WIFI_STATE_DISABLING");
            break;
        }
        case 2:
            {
            	Log.i("", "[WifiMonitor] WIFI_STATE_ENABLED");
            	
            }
            break;          
        case 3:
            {
            	Log.i("", "[WifiMonitor] WIFI_STATE_ENABLING");
            	
            }
            break;
        case 4:
        {
        	Log.i("", "[WifiMonitor] WIFI_STATE_UNKNOWN");
            break;
        }
        // 监听的网络状态
        case 5:
        	Log.i("", "[WifiMonitor] NETWORK_STATE_CONNECTED");
        	break;
        case 6:
        	Log.i("", "[WifiMonitor] NETWORK_STATE_CONNECTING");
        	break;
        // State 7 is logged as network disconnected; searchOnConflict becomes false here, so a 409 from
        // the connect request stops the search.
        case 7:
        {
        	Log.i("", "[WifiMonitor] NETWORK_STATE_DISCONNECTED");
        	main.deviceAdapter.clear();
        	main.deviceCursor = 0;
        	main.tvConnected = false;
        	main.searchOnConflict = false;
            main.dealerRevealed = false;
            main.hideButtonsHandler.sendEmptyMessage(0);
            main.isPlayer1 = false;
            main.isPlayer2 = false;
            main.isPlayer3 = false;
            main.isPlayer4 = false;
        	main.sumDisplay = "";
        	main.hiddenCardNumber = "0";
            main.cardImageHandler.sendEmptyMessage(0);
        	main.statusHandler.sendEmptyMessage(0);
        	main.cardIndex = 1;
        	
        	if(main.mainMenuOpen) {
        		main.mainMenuOpen = false;
        		BlackJackMainMenu.currentActivity.finish();
        	}
        	
        	if(main.multiWaitingOpen) {
        		main.multiWaitingOpen = false;
        		BlackJackMultiWaitingView.currentActivity.finish();
        	}
        	
        	if(main.waitingSecondOpen) {
        		main.waitingSecondOpen = false;
        		BlackJackWaitingSecond.waitingActivity.finish();
        	}
        	
        	if(main.connectionViewOpen) {
        		main.connectionViewOpen = false;
        		BlackJackConnectionView.currentActivity.finish();
        		main.overridePendingTransition(R.anim.fade, R.anim.hold);
        	}
        	
        	if(main.resultViewOpen) {
        		main.resultViewOpen = false;
        		BlackJackResultView.resultActivity.finish();
        	}
        	
        	if(main.pauseViewOpen) {
        		main.pauseViewOpen = false;
        		BlackJackPauseView.currentActivity.finish();
        	}
        	
        	if(main.pauseSecondOpen) {
        		main.pauseSecondOpen = false;
        		BlackJackPauseSecond.currentActivity.finish();
        	}
        	
        	Intent connIntent = new Intent(main, BlackJackConnectionView.class);
    		main.startActivityForResult(connIntent, 1);
    		main.overridePendingTransition(R.anim.fade, R.anim.hold);
    		main.delayedSearchHandler.sendEmptyMessageDelayed(0, 2000);  
                
                // Code 7 is the only case that shows a toast, and it appears after the connection
                // view has been started.
                Toast.makeText(main, "Your network disconnected!", Toast.LENGTH_SHORT).show();
                
            }
            break;
        case 8:
        	Log.i("", "[WifiMonitor] NETWORK_STATE_DISCONNECTING");
        	break;
        case 9:
        	Log.i("", "[WifiMonitor] NETWORK_STATE_SUSPENDED");
        	break;
        // Code 10 logs the same label as code 0 but does none of its reset.
        case 10:
        	Log.i("", "[WifiMonitor] WIFI_STATE_DISABLED");
        	break;
        }
		
	}

}
