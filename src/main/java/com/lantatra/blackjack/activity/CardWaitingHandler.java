/*
 * Polls BlackJackMain.hiddenCardDealt every 100 ms through view.delayHandler. Once the flag is
 * set, it returns RESULT_OK with the activity's own intent and closes the waiting screen with a
 * fade.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;

class CardWaitingHandler extends Handler {
    final BlackJackCardWaitingView view;

    CardWaitingHandler(BlackJackCardWaitingView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if(BlackJackMain.hiddenCardDealt) {
            Intent cardWaitingData = view.getIntent();
            view.setResult(Activity.RESULT_OK, cardWaitingData);
            view.finish();
            view.overridePendingTransition(R.anim.fade, R.anim.hold);
        } else {
            // Re-posting message 0 keeps the loop alive. It only ends when the flag turns true.
            view.delayHandler.sendEmptyMessageDelayed(0, 100);
        }
    }
}
