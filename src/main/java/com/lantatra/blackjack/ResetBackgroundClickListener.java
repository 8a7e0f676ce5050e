/*
 * On a click, takes main.cardBackView out of main.cardMoveLayout and sets the decoded back
 * drawable as the layout's background, as CardSlideHandler does. A new bitmap is decoded on each
 * click.
 */
package com.lantatra.blackjack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

class ResetBackgroundClickListener implements View.OnClickListener {

	final BlackJackMain main;
	
	ResetBackgroundClickListener(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void onClick(View arg0) {
		Log.i(">>>>>>>>>>1111122222", "111122222");
    	main.cardMoveLayout.removeView(main.cardBackView);
    	Bitmap originPic = BitmapFactory.decodeResource(main.getResources(), R.drawable.back);
    	BitmapDrawable bg = new BitmapDrawable(originPic);
    	main.cardMoveLayout.setBackgroundDrawable(bg);
	}

}
