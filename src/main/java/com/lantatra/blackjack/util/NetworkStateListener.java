package com.lantatra.blackjack.util;

/**
 * 네트워크 스테이트 리스너
 */
public interface NetworkStateListener {
	/**
	 * State is an integer code; SnowWiFiMonitor uses 0 to 4 for wifi state and 5 to 10 for
	 * connection state.
	 */
	public void onStateChanged(int state);
}
