/*
 * Handles the replay and to-main buttons of the result screen. Replay answers by the static
 * multiPlay value, which the result view sets from its "multiplay" extra. For "yes" it returns a
 * "replay" extra of "replayMulti", and for "no" it returns "replaySingle". Both clear
 * resultViewOpen and queue a "subSelect" request with code "1". Any other value, including null,
 * only plays the sound and keeps the screen open.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;
import com.lantatra.blackjack.net.QueueRequestTask;

class ResultClickListener implements View.OnClickListener {
    final BlackJackResultView view;

    ResultClickListener(BlackJackResultView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.replay) {
            view.soundPool.play(view.buttonSoundId, 1, 1, 0, 0, 1);

            view.serverAddress = BlackJackMain.remoteHost;
            // Matching on the literal means a null multiPlay matches neither branch.
            if ("yes".equals(BlackJackResultView.multiPlay)) {
                BlackJackMain.resultViewOpen = false;
                new QueueRequestTask().execute(view.serverAddress, view.serverPort, "subSelect", "selected", "1", view.deviceId);
                Intent multiReplayData = view.getIntent();
                multiReplayData.putExtra("replay", "replayMulti");
                view.setResult(Activity.RESULT_OK, multiReplayData);
                view.finish();
                view.overridePendingTransition(R.anim.fade, R.anim.hold);
            } else if ("no".equals(BlackJackResultView.multiPlay)) {
                BlackJackMain.resultViewOpen = false;
                new QueueRequestTask().execute(view.serverAddress, view.serverPort, "subSelect", "selected", "1", view.deviceId);
                Intent singleReplayData = view.getIntent();
                singleReplayData.putExtra("replay", "replaySingle");
                view.setResult(Activity.RESULT_OK, singleReplayData);
                view.finish();
                view.overridePendingTransition(R.anim.fade, R.anim.hold);
            }
            
        } else if (v.getId() == R.id.tomain) {
            view.soundPool.play(view.buttonSoundId, 1, 1, 0, 0, 1);
            BlackJackMain.resultViewOpen = false;
            view.serverAddress = BlackJackMain.remoteHost;
            new QueueRequestTask().execute(view.serverAddress, view.serverPort, "subSelect", "selected", "2", view.deviceId);
            Intent mainData = view.getIntent();
            mainData.putExtra("tomain", "tomain");
            view.setResult(Activity.RESULT_OK, mainData);
            view.finish();
        }
    }
}
