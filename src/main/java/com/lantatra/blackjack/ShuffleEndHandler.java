package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;

/**
 * 카드 셔플
 */

class ShuffleEndHandler extends Handler {
	
	final BlackJackMain main;
	
	/**
	 * 카드 셔플
	 * @param blackJackMain 블랙잭 메인 액티비티
	 */
	ShuffleEndHandler(final BlackJackMain blackJackMain) {
		main = blackJackMain;
	}
	
	@Override
	public void handleMessage(final Message message) {
		// Both flags are set before onResume so the main layout is inflated again and the shuffle
		// bitmap is released.
		main.mainScreenVisible = true;
		main.layoutNeeded = true;
		main.onResume();
	}
}
