/*
 * Plays main.hiddenSoundId at full left and right volume, priority 0, no loop, normal rate, on
 * each message.
 */
package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;

class SoundHandler extends Handler {

	final BlackJackMain main;
	
	SoundHandler(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void handleMessage(Message msg) {
		main.soundPool.play(main.hiddenSoundId, 1, 1, 0, 0, 1);
	}

}
