package org.teleal.cling.c.d;

/**
 * Stand-in for the UPnP stack's device (not the real library): a() is its identity.
 */
public abstract class d {
	public abstract f a();
}
