/*
 * Confirms the exit dialog of the connection screen. It marks the session ended and sets
 * finishOnDestroy on the view for its teardown. It then moves the task to the background and
 * finishes the activity.
 */
package com.lantatra.blackjack.activity;

import android.content.DialogInterface;

import com.lantatra.blackjack.BlackJackMain;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final BlackJackConnectionView view;

    ExitDialogClickListener(BlackJackConnectionView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.finishOnDestroy = true;
        BlackJackMain.sessionEnded = true;
        view.moveTaskToBack(true);
        view.finish();
    }
}
