/*
 * Overrides a(WifiManager) to return an UpnpServiceConfiguration built from this service and the
 * given WifiManager.
 */
package com.lantatra.blackjack.upnp;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceImpl;
import org.teleal.cling.android.c;

/**
 * 전용 설정을 사용하는 UPnP service
 */
public class BlackJackService extends AndroidUpnpServiceImpl {

	@Override
	protected c a(WifiManager wifiManager) {
		return new UpnpServiceConfiguration(this, wifiManager);
	}
}
