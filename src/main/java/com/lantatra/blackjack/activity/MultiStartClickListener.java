/*
 * Handles the start button on the multiplayer waiting screen. It queues a "multiStart" request for
 * this device to the current remote host, with both value fields empty. It does not close or
 * change the screen here.
 */
package com.lantatra.blackjack.activity;

import android.view.View;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;
import com.lantatra.blackjack.net.QueueRequestTask;

class MultiStartClickListener implements View.OnClickListener {
    final BlackJackMultiWaitingView view;

    MultiStartClickListener(BlackJackMultiWaitingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gamestart) {
            BlackJackMultiWaitingView.serverAddress = BlackJackMain.remoteHost;
            new QueueRequestTask().execute(BlackJackMultiWaitingView.serverAddress, BlackJackMultiWaitingView.port,
                    "multiStart", "", "", BlackJackMultiWaitingView.deviceId);
        }
    }
}
