/*
 * Handles a click on the exit dialog, whichever button was pressed. It first resets the round
 * state on main. Player 1 is then sent back to the main menu, while every other case disconnects
 * this device and closes main with the same three steps, whatever isPlayer2 to isPlayer4 hold.
 */
package com.lantatra.blackjack;

import android.content.DialogInterface;
import android.content.Intent;

import com.lantatra.blackjack.activity.BlackJackMainMenu;
import com.lantatra.blackjack.config.Constants;
import com.lantatra.blackjack.net.DisconnectTask;
import com.lantatra.blackjack.net.QueueRequestTask;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final BlackJackMain main;
	
	ExitDialogClickListener(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
    	// Round state is cleared before either branch runs, so both leave dealerRevealed false,
    	// cardIndex at 1 and shuffleRunning false; hideButtonsHandler receives message 0.
    	main.dealerRevealed = false;
        main.hideButtonsHandler.sendEmptyMessage(0);
        main.cardIndex = 1;
        main.shuffleRunning = false;
        
    	// When isPlayer1 is set, the server is told the selection "2" for this device and the menu
    	// is reopened, reusing the existing instance because of CLEAR_TOP with SINGLE_TOP.
    	if (main.isPlayer1) {
    		main.returnToMainPending = true;
    		main.hasReturnedToMain = true;
    		QueueRequestTask queueRequestTask = new QueueRequestTask();
    		queueRequestTask.execute(new String[]{main.remoteHost, Constants.serverPort, "subSelect", "selected", "2", main.deviceId});
    		
    		Intent mainIntent = new Intent(main, BlackJackMainMenu.class);
            mainIntent.putExtra("deviceId", main.deviceId);
            mainIntent.putExtra("port", Constants.serverPort);
            mainIntent.putExtra("chkUsername", main.playerName);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		// Request code 1 is the same code used by PauseViewHandler and WifiStateReceiver when
    		// they start their screens.
    		main.startActivityForResult(mainIntent, 1);       
    		main.overridePendingTransition(R.anim.fade, R.anim.hold);
   	    }
    	else
    	{
    		if (!main.isPlayer2) {
    			if (!main.isPlayer3) {
    				if (!main.isPlayer4) {
    					// DisconnectTask gets host, port and device id. The task is started before
    					// finish, so its request runs on its own thread while the activity closes.
    					// moveTaskToBack(true) moves the whole task to the background whether or
    					// not main is its root.
    					DisconnectTask disconnectTask = new DisconnectTask();
    					disconnectTask.execute(new String[]{main.remoteHost, Constants.serverPort, main.deviceId});
    					main.moveTaskToBack(true);
    					main.finish();
    				}
    				else {
    					DisconnectTask disconnectTask = new DisconnectTask();
    					disconnectTask.execute(new String[]{main.remoteHost, Constants.serverPort, main.deviceId});
    					main.moveTaskToBack(true);
    					main.finish();
    				}
    			}
    			else {
					DisconnectTask disconnectTask = new DisconnectTask();
					disconnectTask.execute(new String[]{main.remoteHost, Constants.serverPort, main.deviceId});
					main.moveTaskToBack(true);
					main.finish();
    			}
    		}
    		else {
				DisconnectTask disconnectTask = new DisconnectTask();
				disconnectTask.execute(new String[]{main.remoteHost, Constants.serverPort, main.deviceId});
				main.moveTaskToBack(true);
				main.finish();
    		}
    	}
    	
    }
	

}
