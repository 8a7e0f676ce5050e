package org.teleal.cling.e;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teleal.cling.c.d.d;
import org.teleal.cling.c.d.m;

/**
 * Stand-in for the UPnP stack's device registry (not the real library): it keeps the remote
 * devices found and tells its listeners of each one added or removed.
 */
public class g {

	private final List<a> listeners = new CopyOnWriteArrayList<>();

	private final List<d> devices = new CopyOnWriteArrayList<>();

	public void a(a listener) {
		listeners.add(listener);
	}

	public void b(a listener) {
		listeners.remove(listener);
	}

	public Collection<d> d() {
		return new ArrayList<>(devices);
	}

	/** Adds a remote device found by a search. */
	public void a(m device) {
		devices.add(device);
		for (a listener : listeners) {
			listener.b(this, device);
		}
	}

	/** Removes every remote device. */
	public void b() {
		for (d device : d()) {
			devices.remove(device);
			for (a listener : listeners) {
				listener.c(this, (m) device);
			}
		}
	}
}
