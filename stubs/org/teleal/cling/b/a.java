package org.teleal.cling.b;

import java.net.InetAddress;
import java.net.URL;

import org.teleal.cling.c.c.d.s;
import org.teleal.cling.c.d.m;
import org.teleal.cling.c.d.n;
import org.teleal.cling.e.g;

/**
 * Stand-in for the UPnP stack's control point (not the real library). A search sends no
 * multicast: it takes the device description URLs named by the system property "upnp.devices"
 * (comma separated, this machine only) and adds one remote device for each to the registry.
 */
public class a {

	public static final String DEVICES = "upnp.devices";

	private final g registry;

	public a(g registry) {
		this.registry = registry;
	}

	public void a(s header) {
		for (String location : System.getProperty(DEVICES, "").split(",")) {
			try {
				URL url = new URL(location.trim());
				if (InetAddress.getByName(url.getHost()).isLoopbackAddress()) {
					registry.a(new m(new n("uuid:" + url, url)));
				}
			} catch (Exception e) {
				// not a usable description URL on this machine: nothing is found there
			}
		}
	}
}
