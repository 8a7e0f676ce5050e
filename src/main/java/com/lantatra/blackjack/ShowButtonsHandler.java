/*
 * Makes the Hit and Stand buttons of the main activity visible when a message arrives, without
 * changing whether they are clickable.
 */
package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 버튼 보임
 */

class ShowButtonsHandler extends Handler {
	
	final BlackJackMain main;
	
	/**
	 * 버튼 보임
	 * @param blackJackMain 블랙잭 메인 액티비티
	 */
	ShowButtonsHandler(final BlackJackMain blackJackMain) {
		main = blackJackMain;
	}
	
	@Override
	public void handleMessage(final Message message) {
		main.hitButton.setVisibility(View.VISIBLE);
		main.standButton.setVisibility(View.VISIBLE);
	}
}
