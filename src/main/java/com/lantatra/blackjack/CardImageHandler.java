package com.lantatra.blackjack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the card image indexed by hiddenCardNumber scaled to the screen, or only hides the view when the
 * value is 0 or less.
 */
class CardImageHandler extends Handler {

	/**
	 * The activity whose fields this handler reads and writes; it is set once, here.
	 */
	final BlackJackMain main;
	
	CardImageHandler(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void handleMessage(Message msg) {
		// hiddenCardNumber must be a decimal integer string and a valid index into cardImages; otherwise
		// parseInt or the array lookup throws.
		if (Integer.parseInt(main.hiddenCardNumber) > 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 and purgeable bitmaps keep memory use down for a full-screen image.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// A sample size of 1 decodes at full resolution.
			options.inSampleSize = 1;
			options.inPurgeable = true;
			// hiddenCardNumber is parsed again here. The same rules as the check above apply.
			Bitmap cardBackBitmap = BitmapFactory.decodeResource(main.getResources(), main.cardImages[Integer.parseInt(main.hiddenCardNumber)], options);
			main.cardMoveView.setCardImage(cardBackBitmap, main.getWindowManager().getDefaultDisplay().getWidth(), main.getWindowManager().getDefaultDisplay().getHeight());
			// The view stays hidden after the image is set. It is shown only by a later message.
			main.cardMoveView.setVisibility(View.GONE);

			// Example: a display height of 1280 gives (int)(1280 / 1.561) = 819.
			main.scaledHeight = (int) (main.getWindowManager().getDefaultDisplay().getHeight() / 1.561);
			// This is sent after scaledHeight is set, so the handler that receives it sees the new
			// value.
			main.showCardHandler.sendEmptyMessage(0);
			
		}
		else {
	        main.cardMoveView.setVisibility(View.GONE);
		}
	}

}
