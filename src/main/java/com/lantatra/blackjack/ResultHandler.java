package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;

import com.lantatra.blackjack.activity.BlackJackResultView;

/**
 * 표시 및 리프레시
 */

class ResultHandler extends Handler {
	
	/**
	 * Does not use the activity; each message creates a new result view and refreshes it.
	 */
	final BlackJackMain main;
	
	/**
	 * 표시 및 리프레시
	 * @param blackJackMain 메인 액티비티
	 */
	ResultHandler(final BlackJackMain blackJackMain) {
		main = blackJackMain;
	}
	
	@Override
	public void handleMessage(final Message message) {
		final BlackJackResultView waitingView = new BlackJackResultView();
		waitingView.refresh();
	}
}
