package com.lantatra.blackjack;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * First step of discovery: gets the Application-URL header from a device URL and passes it on to
 * AppInfoCheckTask.
 */
@SuppressWarnings("rawtypes")
class AppUrlFetchTask extends AsyncTask {

	final BlackJackMain main;
	
	AppUrlFetchTask(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	/**
	 * Reads the "Application-URL" header of the given device URL.
	 * 
	 * @param params
	 *            params[0] is the device URL.
	 * @return the application URL, or an empty string if none was found.
	 */
	protected String fetchAppUrl(String... params) {
		String appUrl = "";
		try {
			URL t = new URL(params[0]);
			HttpURLConnection con = (HttpURLConnection) t.openConnection();
			con.setConnectTimeout(3000);
			con.setUseCaches(false);
			con.setRequestMethod("GET");
			Map<String, List<String>> map = con.getHeaderFields();
			// Header lines are walked until none is left, repeated names included;
			// getHeaderFieldKey(0) can be null for the status line, which never matches the name. The
			// last match wins.
			for (int i = 0; con.getHeaderField(i) != null; i++) {
				String key = con.getHeaderFieldKey(i);
				if ("Application-URL".equals(key)) {
					appUrl = con.getHeaderField(i);
				}
			}
			con.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An empty string on failure is still passed on to AppInfoCheckTask.
		return appUrl;
	}

	/**
	 * Checks the application found at the fetched URL.
	 * 
	 * @param result
	 *            the application URL.
	 */
	protected void startStatusCheck(String result) {
		// Runs on the UI thread from onPostExecute, so starting a new task here is allowed.
		AppInfoCheckTask pTask = new AppInfoCheckTask(main);
		pTask.execute(new String[]{result});
	}

	protected void onProgress(String... progress) {

	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchAppUrl((String[]) params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object params) {
		startStatusCheck((String) params);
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
