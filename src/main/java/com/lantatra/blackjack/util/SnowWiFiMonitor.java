/*
 * Turns Wi-Fi broadcasts into integer codes for one NetworkStateListener. The constructor fetches
 * the Wi-Fi and connectivity system services from the context, and setListener installs the
 * listener; until one is set, every broadcast is dropped. Wi-Fi state changes map to 0 to 4
 * (disabled, disabling, enabled, enabling, unknown). Connectivity changes read the Wi-Fi network's
 * info and map its state to 5 to 10 (connected, connecting, disconnected, disconnecting,
 * suspended, unknown). The receiver does not register itself, so its owner must register it for
 * these two actions.
 */
package com.lantatra.blackjack.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * wifi모니터 리시버
 */
public class SnowWiFiMonitor extends BroadcastReceiver {

	private WifiManager wifiManager = null;
	private ConnectivityManager connectivityManager = null;
	private NetworkStateListener listener = null;
	
	public SnowWiFiMonitor(Context context) {
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	public void setListener(NetworkStateListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null)
			return;
		
		String action = intent.getAction();
		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {  // changed wifi state
			// The code comes from the manager's current state, not from the intent's extras.
			int state = wifiManager.getWifiState();
			switch (state) {
				case WifiManager.WIFI_STATE_DISABLED:
					listener.onStateChanged(0);
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					listener.onStateChanged(1);
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					listener.onStateChanged(2);
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					listener.onStateChanged(3);
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					listener.onStateChanged(4);
					break;
			}
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // connectivity changed
			NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A missing or unavailable Wi-Fi network sends no code at all.
			if (info != null && info.isAvailable()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {  
					listener.onStateChanged(5);
				} else if (info.getState() == NetworkInfo.State.CONNECTING) {
					listener.onStateChanged(6);
				} else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
					listener.onStateChanged(7);
				} else if (info.getState() == NetworkInfo.State.DISCONNECTING) {
					listener.onStateChanged(8);
				} else if (info.getState() == NetworkInfo.State.SUSPENDED) {
					listener.onStateChanged(9);
				} else if (info.getState() == NetworkInfo.State.UNKNOWN) {
					listener.onStateChanged(10);
				}
			} 
		}
	}
}
