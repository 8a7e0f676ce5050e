package org.teleal.cling.e;

import org.teleal.cling.c.d.h;
import org.teleal.cling.c.d.m;

/**
 * Stand-in for the UPnP stack's registry listener (not the real library): every callback does
 * nothing until a subclass overrides it.
 */
public class a {
	/** A local device was removed. */
	public void a(g registry, h device) {
	}

	/** Discovery of a remote device started. */
	public void a(g registry, m device) {
	}

	/** Discovery of a remote device failed. */
	public void a(g registry, m device, Exception ex) {
	}

	/** A remote device was added. */
	public void b(g registry, m device) {
	}

	/** A remote device was removed. */
	public void c(g registry, m device) {
	}
}
