package org.teleal.cling.c.d;

/**
 * Stand-in for the UPnP stack's remote device (not the real library): a root device with no
 * embedded devices.
 */
public class m extends d {

	private final n identity;

	public m(n identity) {
		this.identity = identity;
	}

	@Override
	public n a() {
		return identity;
	}

	/** The root device. */
	public m s() {
		return this;
	}

	/** The device with the given UDN under this one, or null. */
	public d b(String udn) {
		return identity.a().equals(udn) ? this : null;
	}
}
