/*
 * Extends c, passing the WifiManager to its constructor, and keeps the owning service. a() returns
 * 7000, and b() returns a single x built from a domain, a service name and 1.
 */
package com.lantatra.blackjack.upnp;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.c;
import org.teleal.cling.c.h.x;

class UpnpServiceConfiguration extends c {

	final BlackJackService service;
	
	UpnpServiceConfiguration(BlackJackService service, WifiManager wifiManager) {
		super(wifiManager);
		this.service = service;
	}
	
	@Override
	public int a() {
		return 7000;
	}
	
	@Override
	public x[] b() {
		x[] arr = {new x("samsung.com", "MultiScreenService", 1)};
		return arr;
	}

}
