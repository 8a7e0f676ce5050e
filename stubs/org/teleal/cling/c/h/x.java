package org.teleal.cling.c.h;

/**
 * Stand-in for the UPnP stack's service type (not the real library): namespace, type and version.
 */
public class x {

	public final String namespace;
	public final String type;
	public final int version;

	public x(String namespace, String type, int version) {
		this.namespace = namespace;
		this.type = type;
		this.version = version;
	}
}
