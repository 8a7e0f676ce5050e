package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the waiting screens, but only while hitLocked is set.
 */
class ActivityRefreshHandler extends Handler {

	final /* synthetic */ BlackJackMain main;
	
	ActivityRefreshHandler(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void handleMessage(Message msg) {

		if (main.hitLocked) {

			if (main.roundReset) {
				main.multiWaitingView.restartWaiting();
			}

			if (main.roundEnded) {
				main.waitingSecondView.refresh();
			}
		}


	}

}
