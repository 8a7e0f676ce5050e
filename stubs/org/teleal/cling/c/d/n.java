package org.teleal.cling.c.d;

import java.net.URL;

/**
 * Stand-in for the UPnP stack's remote device identity (not the real library): c() is the URL of
 * the device description.
 */
public class n extends f {

	private final URL descriptorUrl;

	public n(String udn, URL descriptorUrl) {
		super(udn);
		this.descriptorUrl = descriptorUrl;
	}

	public URL c() {
		return descriptorUrl;
	}
}
