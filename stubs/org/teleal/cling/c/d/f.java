package org.teleal.cling.c.d;

/**
 * Stand-in for the UPnP stack's device identity (not the real library): a() is its UDN.
 */
public class f {

	private final String udn;

	public f(String udn) {
		this.udn = udn;
	}

	public String a() {
		return udn;
	}
}
