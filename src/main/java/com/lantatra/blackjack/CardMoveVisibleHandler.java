/*
 * Makes main.cardMoveView visible on every message, whatever the message holds.
 */
package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CardMoveVisibleHandler extends Handler {

	final BlackJackMain main;
	
	CardMoveVisibleHandler(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void handleMessage(Message msg) {
		main.cardMoveView.setVisibility(View.VISIBLE);
	}

}
