/*
 * Confirms leaving the multiplayer waiting screen, with the outcome chosen by the static
 * playerSlot. Both paths first set sessionEnded and clear resumePending. Slot "p1" only leaves the
 * screen: it clears multiWaitingOpen, queues a "subSelect" request with code "2", and returns
 * RESULT_OK with a "tomain" extra. Any other slot saves BlackJackMain.playerProperties to
 * player.properties. It then sends a disconnect, moves the task back, and finishes with a fade.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;
import com.lantatra.blackjack.net.DisconnectTask;
import com.lantatra.blackjack.net.QueueRequestTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

class MultiExitDialogListener implements DialogInterface.OnClickListener {
    final BlackJackMultiWaitingView view;

    MultiExitDialogListener(BlackJackMultiWaitingView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BlackJackMultiWaitingView.serverAddress = BlackJackMain.remoteHost;
        BlackJackMain.sessionEnded = true;
        BlackJackMultiWaitingView.resumePending = false;

        // Calling equals on the literal means a null slot counts as not "p1" and takes the
        // disconnect branch.
        if ("p1".equals(BlackJackMultiWaitingView.playerSlot)) {
            BlackJackMain.multiWaitingOpen = false;
            new QueueRequestTask().execute(BlackJackMultiWaitingView.serverAddress, BlackJackMultiWaitingView.port,
                    "subSelect", "selected", "2", BlackJackMultiWaitingView.deviceId);
            Intent waitingData = view.getIntent();
            waitingData.putExtra("tomain", "tomain");
            view.setResult(Activity.RESULT_OK, waitingData);
            view.finish();
        } else {
            // Set only in this branch, so the view's teardown can tell a full exit from a return
            // to main.
            view.finishOnDestroy = true;

            Properties tmpProfile = BlackJackMain.playerProperties;

            try {
                File path = view.getDir("files", 0);
                path.mkdirs();
                view.filesPath = path.getAbsolutePath();
                File profileFile = new File(view.filesPath + "/player.properties");
                profileFile.createNewFile();
                BlackJackMultiWaitingView.profileOutput = new FileOutputStream(profileFile);
                tmpProfile.store(BlackJackMultiWaitingView.profileOutput, "player infomation in db");
            } catch (Exception e) {
                // Save errors are only logged; the disconnect and finish still run.
                Log.e("test", " Load or Create error " + e.getMessage());
            }

            new DisconnectTask().execute(BlackJackMultiWaitingView.serverAddress, BlackJackMultiWaitingView.port,
                    BlackJackMultiWaitingView.deviceId);
            view.moveTaskToBack(true);
            view.finish();
            view.overridePendingTransition(R.anim.fade, R.anim.hold);
        }
    }
}
