/*
 * Checks whether the application at a base URL is running and, if it is, connects to it, driving
 * the device search kept on main. It runs on an AsyncTask worker thread. The first string passed
 * to execute is the base URL, and appId plus "/info" or "/connect" is appended to it, so base "B/"
 * with appId "X" gives "B/X/info". A 200 with a RUNNING status leads to a POST whose answer
 * decides the outcome: 200 stores the connection on main and starts StatusPoller, while most
 * failures post message 0 to delayedSearchHandler after 1000 ms so the search goes on.
 */
package com.lantatra.blackjack;

import android.os.AsyncTask;

import com.lantatra.blackjack.config.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
class AppInfoCheckTask extends AsyncTask {

	final BlackJackMain main;
	
	AppInfoCheckTask(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	/**
	 * Reads the application info from the given base URL and, if the
	 * application is running, sends a connect request to it.
	 * 
	 * @param params
	 *            params[0] is the application base URL.
	 * @return always an empty string.
	 */
	protected String checkDeviceStatus(String... params) {

		final String appInfoUrl = params[0] + main.appId + "/info";

		URL url1;
		HttpURLConnection con;

		try {
			url1 = new URL(appInfoUrl);
			con = (HttpURLConnection) url1.openConnection();
			// The 3000 ms limit applies only to opening the connection; no limit is set here for
			// reading the response.
			con.setConnectTimeout(3000);
			con.setUseCaches(false);
			con.setRequestMethod("GET");

			// getResponseCode sends the GET and waits for the status line.
			int responseCode = con.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {

				// Pending search messages are dropped while this device is checked; later branches
				// post a new one when they retry.
				main.delayedSearchHandler.removeMessages(0);

				InputStream in = con.getInputStream();
				String strRead = null;
				String strInfo = "";
				InputStreamReader isr = new InputStreamReader(in, "utf-8");
				BufferedReader reader = new BufferedReader(isr);

				// Lines are joined with no separator, which keeps a JSON body parseable; an empty
				// body falls to the 1000 ms retry below.
				do {
					strRead = reader.readLine();
					if (strRead == null)
						break;

					strInfo += strRead;

				} while (true);
				reader.close();
				con.disconnect();

				if (strInfo.length() > 0) {

					// Malformed JSON, or a missing widgetInfo or Status key, throws JSONException,
					// which is caught below without scheduling another search.
					JSONObject jo = new JSONObject(strInfo);

					final String connectUrl = params[0] + main.appId + "/connect";

					// A status other than RUNNING, in any letter case, ends the check without
					// posting a retry.
					if ("RUNNING".equals(jo.getJSONObject("widgetInfo")
							.getString("Status").toUpperCase())) {

						// hostValue is the whole base URL, not only a host name.
						final String hostValue = params[0];

						url1 = new URL(connectUrl);
						con = (HttpURLConnection) url1.openConnection();
						con.setConnectTimeout(3000);
						con.setUseCaches(false);
						con.setRequestMethod("POST");
						con.setRequestProperty("SLDeviceID", main.deviceId);
						con.setRequestProperty("VendorID", "VenderMe");
						con.setRequestProperty("DeviceName", "AndroidClient");
						con.setRequestProperty("GroupID", "feiGroup");
						con.setRequestProperty("ProductID", "SMARTDev");
						con.setRequestProperty("Connection", "close");
						// The POST carries no body, hence a zero Content-Length.
						con.setRequestProperty("Content-Length", "0");

						// getHeaderFields sends the request; getResponseCode then reads the stored
						// status.
						con.getHeaderFields();

						responseCode = con.getResponseCode();
						con.disconnect();

						// to get the device is connected or busy

						if (responseCode == HttpURLConnection.HTTP_OK) {
							// On 200 the device is recorded, tvConnected stops further polling in
							// DeviceListPollHandler, and status polling starts.
							main.remoteHost = hostValue;
							main.tvConnected = true;
							Constants.serverUrl = params[0];

							StatusPoller statusPoller = new StatusPoller(main);
							statusPoller.execute(new String[]{hostValue});
						} else if (responseCode == HttpURLConnection.HTTP_CONFLICT) {

							// On 409 the search stops unless searchOnConflict is set, in which case
							// it retries after 1000 ms; other codes retry after 1000 ms.
							if (!main.searchOnConflict) {
								main.delayedSearchHandler.removeMessages(0);
							} else {
								main.delayedSearchHandler.sendEmptyMessageDelayed(0,
										1000);
							}
						} else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
							
							main.delayedSearchHandler.sendEmptyMessageDelayed(0,
									1000);
						} 
						else {

							main.delayedSearchHandler.sendEmptyMessageDelayed(0,
									1000);
						}
					}

				} else {
					main.delayedSearchHandler.sendEmptyMessageDelayed(0, 1000);
				}

			} else {

				main.delayedSearchHandler.sendEmptyMessageDelayed(0, 1000);
			}
		} catch (MalformedURLException e1) {
			// an empty application URL from AppUrlFetchTask lands here; the search goes on
			e1.printStackTrace();
			main.delayedSearchHandler.sendEmptyMessageDelayed(0, 1000);
		} catch (IOException e) {
			e.printStackTrace();
			main.delayedSearchHandler.sendEmptyMessageDelayed(0, 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

	protected void onResult(String result) {

	}

	protected void onProgress(String... progress) {

	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because callers pass a String[] to execute, and that array arrives here
		// as the varargs array.
		return checkDeviceStatus((String[]) params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object params) {
		onResult((String) params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		onProgress((String[]) progress);
	}


	
}
