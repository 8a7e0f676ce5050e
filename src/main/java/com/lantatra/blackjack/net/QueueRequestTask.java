/*
 * Posts a small JSON body to the queue endpoint on a background thread and ignores any reply, so
 * the task's result is always "". The URL comes from Constants.serverUrl and BlackJackMain.appId.
 * Parameter 2 is the request type, 3 and 4 form a key/value pair, and 5 becomes the SLDeviceID
 * header; init and refresh also add a second pair from 6 and 7. doInBackground hands the array to
 * postRequest, and onPostExecute and onProgressUpdate forward to the empty hooks onRequestDone and
 * onProgressResult, which subclasses can override.
 */
package com.lantatra.blackjack.net;

import android.os.AsyncTask;

import com.lantatra.blackjack.BlackJackMain;
import com.lantatra.blackjack.config.Constants;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 대기큐에 요청을 보내는 Task클래스
 */
public class QueueRequestTask extends AsyncTask<String, String, String> {

	private String serverPath = BlackJackMain.appId;

	protected String postRequest(String... params) {
		StringBuilder content = new StringBuilder();
		// init and refresh need at least eight parameters; for example type init with a/1 and b/2
		// yields {"type":"init","a":"1","b":"2"}.
		if ("init".equals(params[2]) || "refresh".equals(params[2])) {
			// create json representation of params
			content.append("{\"type\":\"").append(params[2]).append("\",");
			content.append("\"").append(params[3]).append("\":\"")
					.append(params[4]).append("\",");
			content.append("\"").append(params[6]).append("\":\"")
					.append(params[7]).append("\"");
			content.append("}");
		} else if ("multiStart".equals(params[2])) {
			// multiStart sends only the type, but parameter 5 is still read for the device header,
			// so the array needs at least six entries.
			content.append("{\"type\":\"").append(params[2]).append("\"");
			content.append("}");
		} else {
			// Any other type sends one pair; subSelect with selected/2 yields
			// {"type":"subSelect","selected":"2"}.
			content.append("{\"type\":\"").append(params[2]).append("\",");
			content.append("\"").append(params[3]).append("\":\"")
					.append(params[4]).append("\"");
			content.append("}");
		}

		// create connection
		String urlStr = Constants.serverUrl + serverPath + "/queue";
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect wait is limited to 3000 ms; no read timeout is set here.
			conn.setConnectTimeout(3000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("SLDeviceID", params[5]);

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "application/json");
			// The length counts chars, which matches the UTF-8 byte length only while the body is
			// all ASCII.
			conn.setRequestProperty("Content-Length",
					Integer.toString(content.toString().length()));

			conn.setDoInput(true);
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8"));
			writer.write(content.toString());
			writer.flush();

			// reading the header fields sends the request
			conn.getHeaderFields();
			// The writer is closed only after the response headers arrive.
			writer.close();
			conn.disconnect();
		} catch (MalformedURLException e) {
			// Errors are printed and swallowed; the caller gets the same empty result as on
			// success.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	protected void onRequestDone(String result) {
	}

	protected void onProgressResult(String... values) {
	}

	@Override
	protected String doInBackground(String... arg0) {
		return postRequest(arg0);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		onRequestDone(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		onProgressResult(values);
	}
}
