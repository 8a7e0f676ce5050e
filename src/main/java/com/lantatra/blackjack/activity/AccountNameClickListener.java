/*
 * Saves the player name typed on the account screen. An empty name field only shows a toast.
 * Otherwise the name is put in the activity's result intent and merged into player.properties in
 * the app's private "files" directory. The loaded profile is published through
 * BlackJackMain.playerProperties and BlackJackMain.playerName, and the screen closes with a fade.
 * The profile and its streams are static fields shared on BlackJackAccount, and filesPath is set
 * on the activity.
 */
package com.lantatra.blackjack.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

class AccountNameClickListener implements View.OnClickListener {
    final BlackJackAccount account;

    AccountNameClickListener(BlackJackAccount account) {
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.inputname) {
            // Only a name of one or more characters goes on; zero length falls through to the
            // toast.
            if (account.nameField.getText().length() > 0) {
                Intent accountData = account.getIntent();
                accountData.putExtra("username", account.nameField.getText().toString());
                accountData.putExtra("playerNameChk", "create");

                // A fresh Properties replaces the shared profile each time, so earlier in-memory
                // values are dropped before the file is read again.
                BlackJackAccount.profile = new Properties();
                try {
                    File path = account.getDir("files", 0);
                    path.mkdirs();
                    account.filesPath = path.getAbsolutePath();
                    File profileFile = new File(account.filesPath + "/player.properties");
                    // On the first run this creates an empty file, so the load below reads zero
                    // entries instead of failing. On later runs it leaves the existing file as it
                    // is.
                    profileFile.createNewFile();
                    BlackJackAccount.profileInput = new FileInputStream(profileFile);
                    BlackJackAccount.profile.load(BlackJackAccount.profileInput);
                    BlackJackAccount.profileInput.close();

                    // The input is read fully and closed before this stream opens, because opening
                    // it truncates the file. Loading first keeps every other key stored there next
                    // to the new username.
                    BlackJackAccount.profileOutput = new FileOutputStream(profileFile);
                    BlackJackAccount.profile.setProperty("username", account.nameField.getText().toString());
                    BlackJackAccount.profile.store(BlackJackAccount.profileOutput, "username name in db");
                    BlackJackAccount.profileOutput.close();

                    BlackJackMain.playerProperties = BlackJackAccount.profile;
                    BlackJackMain.playerName = account.nameField.getText().toString();

                } catch (Exception e) {
                    // Any failure is only logged. setResult and finish below still run, so the
                    // screen closes even if the profile was not written or the BlackJackMain
                    // fields were not updated.
                    Log.e("test", " Load or Create error " + e.getMessage());
                }

                account.setResult(Activity.RESULT_OK, accountData);
                account.finish();
                account.overridePendingTransition(R.anim.fade, R.anim.hold);
            } else {
                Toast.makeText(account, "Enter your name!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
