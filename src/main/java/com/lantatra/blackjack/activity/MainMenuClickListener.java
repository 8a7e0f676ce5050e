/*
 * Dispatches taps on the four main-menu buttons. Each branch plays the button sound, copies
 * BlackJackMain.remoteHost into the menu, and queues a "menuSelect" request with the device id.
 * The code is "1" for play, "4" for help, "3" for account and "2" for multiplay. Play and
 * multiplay clear mainMenuOpen, tag the menu's own intent with an extra, and finish with
 * RESULT_OK. Help and account instead start child activities for result and leave the menu open.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;
import com.lantatra.blackjack.net.QueueRequestTask;

class MainMenuClickListener implements View.OnClickListener {
    final BlackJackMainMenu menu;

    MainMenuClickListener(BlackJackMainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play) {
            menu.soundPool.play(menu.buttonSound, 1, 1, 0, 0, 1);
            BlackJackMain.mainMenuOpen = false;
            menu.serverAddress = BlackJackMain.remoteHost;
            new QueueRequestTask().execute(menu.serverAddress, menu.port, "menuSelect", "selected", "1", menu.deviceId);
            Intent playGameData = menu.getIntent();
            // The caller tells play from multiplay only by which extra is present: "playGame" here
            // or "multiPlay" below.
            playGameData.putExtra("playGame", "playGame");
            menu.setResult(Activity.RESULT_OK, playGameData);
            menu.finish();
            menu.overridePendingTransition(R.anim.fade, R.anim.hold);
        } else if (v.getId() == R.id.help) {
            menu.soundPool.play(menu.buttonSound, 1, 1, 0, 0, 1);
            menu.serverAddress = BlackJackMain.remoteHost;
            new QueueRequestTask().execute(menu.serverAddress, menu.port, "menuSelect", "selected", "4", menu.deviceId);
            // Started for result with request code 2, and account uses 1. These are the codes the
            // menu's result handling has to match.
            Intent helpData = new Intent(menu, BlackJackHelpView.class);
            // The device id and port are passed on as the extras "deviceId" and "port".
            helpData.putExtra("deviceId", menu.deviceId);
            helpData.putExtra("port", menu.port);
            menu.startActivityForResult(helpData, 2);
            menu.overridePendingTransition(R.anim.fade, R.anim.hold);
        } else if (v.getId() == R.id.account) {
            menu.soundPool.play(menu.buttonSound, 1, 1, 0, 0, 1);
            menu.serverAddress = BlackJackMain.remoteHost;
            new QueueRequestTask().execute(menu.serverAddress, menu.port, "menuSelect", "selected", "3", menu.deviceId);
            Intent accountData = new Intent(menu, BlackJackAccount.class);
            accountData.putExtra("deviceId", menu.deviceId);
            accountData.putExtra("port", menu.port);
            menu.startActivityForResult(accountData, 1);
            menu.overridePendingTransition(R.anim.fade, R.anim.hold);
        } else if (v.getId() == R.id.multiplay) {
            menu.soundPool.play(menu.buttonSound, 1, 1, 0, 0, 1);
            BlackJackMain.mainMenuOpen = false;
            menu.serverAddress = BlackJackMain.remoteHost;
            new QueueRequestTask().execute(menu.serverAddress, menu.port, "menuSelect", "selected", "2", menu.deviceId);
            Intent multiPlayData = menu.getIntent();
            multiPlayData.putExtra("multiPlay", "multiPlay");
            menu.setResult(Activity.RESULT_OK, multiPlayData);
            menu.finish();
            menu.overridePendingTransition(R.anim.fade, R.anim.hold);
        }
    }
}
