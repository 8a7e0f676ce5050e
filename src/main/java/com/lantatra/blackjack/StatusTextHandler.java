package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;

/**
 * 상태 텍스트 출력
 */

class StatusTextHandler extends Handler {
	
	final BlackJackMain main;
	
	/**
	 * 상태 텍스트 출력
	 * @param blackJackMain 메인 액티비티
	 */
	StatusTextHandler(final BlackJackMain blackJackMain) {
		main = blackJackMain;
	}
	
	@Override
	public void handleMessage(final Message message) {
		// Writes the prepared text only; callers must set sumDisplay before sending the message.
		main.sumText.setText(main.sumDisplay);
	}
}
