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
            // The remote host is stored in the field named playerName, and that value is what gets
            // passed as the server address.
            BlackJackMultiWaitingView.playerName = BlackJackMain.remoteHost;
            new QueueRequestTask().execute(BlackJackMultiWaitingView.playerName, BlackJackMultiWaitingView.port,
                    "multiStart", "", "", BlackJackMultiWaitingView.deviceId);
        }
    }
}
