package org.teleal.cling.android;

import org.teleal.cling.e.g;

/**
 * Stand-in for the UPnP stack's bound service (not the real library): the binder hands out the
 * registry and the control point.
 */
public interface b {
	g a();

	org.teleal.cling.b.a b();
}
