package com.lantatra.blackjack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * Slides the card layout in, sets the back image, and disables the buttons for 300 ms.
 */
class TableResetHandler extends Handler {

	final /* synthetic */ BlackJackMain main;
	
	TableResetHandler(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void handleMessage(Message msg) {
		main.slideDownFromTop(main.cardMoveLayout);
    	Bitmap originPic = BitmapFactory.decodeResource(main.getResources(), R.drawable.back);
    	BitmapDrawable bg = new BitmapDrawable(originPic);
    	main.cardMoveLayout.setBackgroundDrawable(bg);
		main.disableButtonsHandler.sendEmptyMessage(0);
		main.enableButtonsHandler.sendEmptyMessageDelayed(0, 300);
	}

	
}
