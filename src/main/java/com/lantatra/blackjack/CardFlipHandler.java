package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;

/**
 * 카드 뒤집기
 */

class CardFlipHandler extends Handler {
	
	final BlackJackMain main;
	
	/**
	 * 카드 뒤집기
	 * @param blackJackMain 블랙잭 메인 액티비티
	 */
	CardFlipHandler(final BlackJackMain blackJackMain) {
		main = blackJackMain;
	}
	
	@Override
	public void handleMessage(final Message message) {
		// Uses the current index, then advances it; at index 6 or more this would run past the
		// array.
		main.addCardView.setBackgroundResource(main.addCardImages[main.cardIndex]);
		main.cardIndex++;
	}
}
