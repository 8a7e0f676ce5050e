/*
 * Vibrates the device for 150 milliseconds on each message it receives.
 */
package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;

class VibrateHandler extends Handler {

	final BlackJackMain main;
	
	VibrateHandler(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void handleMessage(Message msg) {
		main.vibrator.vibrate(150);
	}

}
