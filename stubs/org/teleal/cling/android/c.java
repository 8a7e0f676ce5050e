package org.teleal.cling.android;

import android.net.wifi.WifiManager;

import org.teleal.cling.c.h.x;

/**
 * Stand-in for the UPnP stack's service configuration (not the real library); the app supplies
 * its own values by overriding a() and b().
 */
public abstract class c {

	protected final WifiManager wifiManager;

	public c(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	public abstract int a();

	public abstract x[] b();
}
