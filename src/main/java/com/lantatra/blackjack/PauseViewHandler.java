/*
 * Opens BlackJackPauseView, passing the remote host, server port and device id, with request code
 * 1 and a fade transition, but only once pauseSecondOpen is set.
 */
package com.lantatra.blackjack;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lantatra.blackjack.activity.BlackJackPauseView;
import com.lantatra.blackjack.config.Constants;

class PauseViewHandler extends Handler {

	final BlackJackMain main;
	
	PauseViewHandler(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void handleMessage(Message msg) {
		
		if (main.pauseSecondOpen) {
				Intent intent = new Intent(main, BlackJackPauseView.class);
				intent.putExtra("ip", main.remoteHost);
				intent.putExtra("port", Constants.serverPort);
				intent.putExtra("deviceId", main.deviceId);
				main.startActivityForResult(intent, 1);
				main.overridePendingTransition(R.anim.fade, R.anim.hold);
			
		}
		else {
			// Otherwise message 0 goes straight back to main.pauseViewHandler with no delay, so
			// the check repeats on the looper until the flag turns true.
			main.pauseViewHandler.sendEmptyMessage(0);
		}

	}

}
