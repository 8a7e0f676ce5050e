/*
 * Each message restarts the multi-waiting view and refreshes the second waiting view, and each
 * call is guarded by the matching open flag on main.
 */
package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the waiting screens, but only while isPlayer1 is set.
 */
class WaitingRefreshHandler extends Handler {

	final BlackJackMain main;
	
	WaitingRefreshHandler(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void handleMessage(Message msg) {

		if (main.isPlayer1) {

			if (main.multiWaitingOpen) {
				main.multiWaitingView.restartWaiting();
			}

			if (main.waitingSecondOpen) {
				main.waitingSecondView.refresh();
			}
		}


	}

}
