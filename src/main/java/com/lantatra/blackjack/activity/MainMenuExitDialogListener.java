/*
 * Confirms exit from the main menu. It marks the session ended and writes
 * BlackJackMain.playerProperties back to player.properties in the private "files" directory. It
 * then sends a disconnect for this device, moves the task to the background, and finishes with a
 * fade.
 */
package com.lantatra.blackjack.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;
import com.lantatra.blackjack.net.DisconnectTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

class MainMenuExitDialogListener implements DialogInterface.OnClickListener {
    final BlackJackMainMenu menu;

    MainMenuExitDialogListener(BlackJackMainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before finish so the menu's teardown sees it.
        menu.finishOnDestroy = true;
        menu.serverAddress = BlackJackMain.remoteHost;
        BlackJackMain.sessionEnded = true;

        Properties tmpProfile = BlackJackMain.playerProperties;

        try {
            File path = menu.getDir("files", 0);
            path.mkdirs();
            menu.filesPath = path.getAbsolutePath();
            File profileFile = new File(menu.filesPath + "/player.properties");
            // Ensures the file exists. The output stream then replaces its whole content with the
            // in-memory profile.
            profileFile.createNewFile();
            BlackJackMainMenu.profileOutput = new FileOutputStream(profileFile);
            tmpProfile.store(BlackJackMainMenu.profileOutput, "player infomation in db");
        } catch (Exception e) {
            // A failed save is only logged; the disconnect and finish below still run.
            Log.e("test", " Load or Create error " + e.getMessage());
        }
        new DisconnectTask().execute(menu.serverAddress, menu.port, menu.deviceId);
        menu.moveTaskToBack(true);
        menu.finish();
        menu.overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
