package com.lantatra.blackjack.net;

import android.os.AsyncTask;

import com.lantatra.blackjack.BlackJackMain;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 연결 종료를 서버에 알리는 Task클래스
 */
public class DisconnectTask extends AsyncTask<String, String, String> {

	/**
	 * params holds host (the application base URL), port and device id.
	 */
	protected String postDisconnect(String... params) {
		// params[1] is not read. The path is the base URL, then appId, then "/disconnect".
		String urlStr = params[0] + BlackJackMain.appId + "/disconnect";
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setUseCaches(false);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("SLDeviceID", params[2]);
			conn.setRequestProperty("Connection", "close");
			// The POST has no body, so its length is given as 0.
			conn.setRequestProperty("Content-Length", "0");

			// reading the header fields sends the request
			conn.getHeaderFields();
		} catch (MalformedURLException e) {
			// Failures are only printed. The task returns "" whatever happens.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	protected String doInBackground(String... params) {
		return postDisconnect(params);
	}
}
