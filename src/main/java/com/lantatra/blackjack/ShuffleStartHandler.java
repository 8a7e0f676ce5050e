package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;

/**
 * 카드 셔플
 */

class ShuffleStartHandler extends Handler {
	
	final BlackJackMain main;
	
	/**
	 * 카드 셔플
	 * @param blackJackMain 블랙잭 메인 액티비티
	 */
	ShuffleStartHandler(final BlackJackMain blackJackMain) {
		main = blackJackMain;
	}
	
	@Override
	public void handleMessage(final Message message) {
		// Turning layoutNeeded off keeps the main views when onResume later returns to the table.
		main.mainScreenVisible = false;
		main.layoutNeeded = false;
		main.onResume();
	}
}
