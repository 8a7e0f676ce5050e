package com.lantatra.blackjack.activity;

import android.view.View;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.R;
import com.lantatra.blackjack.net.QueueRequestTask;

/**
 * 게임시작 버튼 클릭 리스너 (대기큐에 multiStart 요청을 보낸다.)
 */
class GameStartClickListener implements View.OnClickListener {

	final BlackJackWaitingSecond activity;

	GameStartClickListener(BlackJackWaitingSecond activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gamestart) {
			// The request always goes to the main host, so serverAddress is overwritten before the
			// parameters are built.
			BlackJackWaitingSecond.serverAddress = BlackJackMain.remoteHost;
			QueueRequestTask queueTask = new QueueRequestTask();
			// Order matters: host, port, type, two empty key/value slots, then device id at index
			// 5, which the task sends as a header.
			queueTask.execute(new String[] { BlackJackWaitingSecond.serverAddress,
					BlackJackWaitingSecond.serverPort, "multiStart", "", "",
					BlackJackWaitingSecond.deviceId });
		}
	}
}
