package com.lantatra.blackjack;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lantatra.blackjack.config.Constants;

/**
 * Walks the discovered device list one entry per message, using deviceCursor as the cursor.
 */
class DeviceListPollHandler extends Handler {

	final BlackJackMain main;
	
	DeviceListPollHandler(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	@Override
	public void handleMessage(final Message msg) {
		Log.i(">>>>>>>>>>>> count : ", "" + main.deviceAdapter.getCount());
		// Once the cursor reaches the end, or the list is empty, it resets to 0, stops the
		// discovery service and retries the search after 1000 ms.
		if (main.deviceAdapter.getCount() > main.deviceCursor) {
			// tvConnected is set after a successful connect; in that case the cursor resets and the
			// pending search is cancelled.
			if (!main.tvConnected) {
				org.teleal.cling.c.d.f dUdn = ((org.teleal.cling.c.d.d) main.deviceAdapter.getItem(main.deviceCursor)).a();
				org.teleal.cling.c.d.m rDevice = (org.teleal.cling.c.d.m) main.deviceAdapter.getItem(main.deviceCursor);

				// Ask the next discovered device for its application URL
				String host = ((org.teleal.cling.c.d.n) rDevice.s()
						.b(dUdn.a()).a()).c().getHost();
				String deviceUrl = ((org.teleal.cling.c.d.n) rDevice.s()
						.b(dUdn.a()).a()).c().toString();

				// The device host is stored before the fetch starts, and the cursor then moves to
				// the next device.
				Constants.deviceHost = host;
				AppUrlFetchTask appUrlFetchTask = new AppUrlFetchTask(main);
				appUrlFetchTask.execute(new String[]{deviceUrl});

				main.deviceCursor++;
			} else {
				main.deviceCursor = 0;
				main.delayedSearchHandler.removeMessages(0);
			}
		} else {
			main.deviceCursor = 0;
			main.searchMultiScreenService();
			
			main.delayedSearchHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}
	
}
