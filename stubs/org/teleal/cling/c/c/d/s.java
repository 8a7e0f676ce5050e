package org.teleal.cling.c.c.d;

import org.teleal.cling.c.h.x;

/**
 * Stand-in for the UPnP stack's search header for a service type (not the real library).
 */
public class s {

	public final x type;

	public s(x type) {
		this.type = type;
	}
}
