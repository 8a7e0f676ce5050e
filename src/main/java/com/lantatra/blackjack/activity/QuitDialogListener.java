/*
 * On confirmation of the quit dialog, this sends a request to the server and closes the waiting
 * screen. Both branches first point serverAddress at the main host, set sessionEnded and clear
 * waitingStarted. Role p1 clears waitingSecondOpen, posts a subSelect request with selected=2 to
 * the queue and finishes with RESULT_OK and a tomain extra on the activity's own intent. Any other
 * role saves BlackJackMain.playerProperties to player.properties, starts a DisconnectTask, moves
 * the task to the back and finishes with a fade transition.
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

/**
 * Main으로 돌아가기(종료)를 선택했을경우 서버에 요청을 보내고 화면을 종료한다.
 */
class QuitDialogListener implements DialogInterface.OnClickListener {
	
	final BlackJackWaitingSecond activity;
	
	QuitDialogListener(BlackJackWaitingSecond activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		BlackJackWaitingSecond.serverAddress = BlackJackMain.remoteHost;
		BlackJackMain.sessionEnded = true;
		BlackJackWaitingSecond.waitingStarted = false;
		
		// A null playerRole fails this check and takes the disconnect branch.
		if ("p1".equals(BlackJackWaitingSecond.playerRole)) {
			BlackJackMain.waitingSecondOpen = false;
			QueueRequestTask queueTask = new QueueRequestTask();
			queueTask.execute(new String[] { BlackJackWaitingSecond.serverAddress,
					BlackJackWaitingSecond.serverPort, "subSelect", "selected",
					"2", BlackJackWaitingSecond.deviceId });
			
			Intent resultIntent = activity.getIntent();
			resultIntent.putExtra("tomain", "tomain");
			activity.setResult(Activity.RESULT_OK, resultIntent);
			activity.finish();
		} else {
			activity.finishOnDestroy = true;
			// save player properties
			Properties pro = BlackJackMain.playerProperties;
			try {
				File dirx = activity.getDir("files", 0);
				dirx.mkdirs();
				activity.filesPath = dirx.getAbsolutePath();
				File f = new File(activity.filesPath + "/player.properties");
				// createNewFile leaves an existing file as it is; opening the FileOutputStream
				// then truncates it before store writes the properties.
				f.createNewFile();
				BlackJackWaitingSecond.outputStream = new FileOutputStream(f);
				pro.store(BlackJackWaitingSecond.outputStream,
						"player infomation in db");
			} catch (Exception e) {
				// A failed save is only logged; the disconnect and finish below still run.
				Log.e("test", " Load or Create error " + e.getMessage());
			}
			
			DisconnectTask disconnectTask = new DisconnectTask();
			disconnectTask.execute(new String[] { BlackJackWaitingSecond.serverAddress,
					BlackJackWaitingSecond.serverPort,
					BlackJackWaitingSecond.deviceId });
			
			activity.moveTaskToBack(true);
			activity.finish();
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}
}
