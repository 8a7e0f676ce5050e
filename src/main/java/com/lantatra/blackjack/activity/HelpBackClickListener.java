/*
 * Handles the back button of the help screen. It queues a "subSelect" request with code "2" for
 * this device and plays the button sound. It then returns RESULT_OK to the caller and closes with
 * a fade.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;
import com.lantatra.blackjack.net.QueueRequestTask;

class HelpBackClickListener implements View.OnClickListener {
    final BlackJackHelpView view;

    HelpBackClickListener(BlackJackHelpView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backtomain) {
            // The address is copied from BlackJackMain.remoteHost just before the request, so the
            // current host is used.
            view.serverAddress = BlackJackMain.remoteHost;
            new QueueRequestTask().execute(view.serverAddress, view.port, "subSelect", "selected", "2", view.deviceId);
            view.soundPool.play(view.buttonSound, 1, 1, 0, 0, 1);
            Intent backFromHelpData = view.getIntent();
            view.setResult(Activity.RESULT_OK, backFromHelpData);
            view.finish();
            view.overridePendingTransition(R.anim.fade, R.anim.hold);
        }
    }
}
