package org.teleal.cling.c.d;

/**
 * Stand-in for the UPnP stack's local device (not the real library); this app hosts none.
 */
public abstract class h extends d {
}
