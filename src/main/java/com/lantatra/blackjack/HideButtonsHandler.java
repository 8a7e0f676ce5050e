/*
 * Hides the Hit and Stand buttons of the main activity when a message arrives, without changing
 * whether they are clickable.
 */
package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 버튼 숨김
 */

class HideButtonsHandler extends Handler {
	
	final BlackJackMain main;

	/**
	 * 버튼 숨김
	 * @param blackJackMain 블랙잭 메인 액티비티
	 */
	HideButtonsHandler(final BlackJackMain blackJackMain) {
		main = blackJackMain;
	}
	
	@Override
	public void handleMessage(final Message message) {
		main.hitButton.setVisibility(View.GONE);
		main.standButton.setVisibility(View.GONE);
	}
}
