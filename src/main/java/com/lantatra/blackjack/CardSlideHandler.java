package com.lantatra.blackjack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * Slides the card layout in, sets the back image, shows the moving card and plays the hidden-card sound 300 ms later.
 */
class CardSlideHandler extends Handler {

	final BlackJackMain main;
	
	CardSlideHandler(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void handleMessage(Message msg) {
		main.slideDownFromTop(main.cardMoveLayout);
    	// The back image is decoded again on every message.
    	Bitmap originPic = BitmapFactory.decodeResource(main.getResources(), R.drawable.back);
    	BitmapDrawable bg = new BitmapDrawable(originPic);
    	main.cardMoveLayout.setBackgroundDrawable(bg);
		main.showCardMoveHandler.sendEmptyMessage(0);
		// The sound is queued 300 ms after the show message, so it is handled after the card is
		// shown.
		main.hiddenSoundHandler.sendEmptyMessageDelayed(0, 300);
	}

	
}
