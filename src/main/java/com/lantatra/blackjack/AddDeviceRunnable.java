package com.lantatra.blackjack;

class AddDeviceRunnable implements Runnable {

	final DeviceRegistryListener listener;
	private final org.teleal.cling.c.d.d device;

	AddDeviceRunnable(DeviceRegistryListener deviceRegistryListener,
			org.teleal.cling.c.d.d device) {
		super();
		this.listener = deviceRegistryListener;
		this.device = device;
	}

	@Override
	public void run() {
		// A device already in the list is removed and re-inserted at the same position, so the
		// list order stays the same.
		int pos = this.listener.main.deviceAdapter.getPosition(device);
		if (pos >= 0) {
			// Device already in the list, re-set new value at same position
			this.listener.main.deviceAdapter.remove(device);
			this.listener.main.deviceAdapter.insert(device, pos);

			final org.teleal.cling.c.d.f sd = device.a();

			final org.teleal.cling.c.d.m rd = (org.teleal.cling.c.d.m) device;

			// The host lookup below discards its result; it is only evaluated.
			Thread.interrupted();

			((org.teleal.cling.c.d.n) rd.s()
					.b(sd.a()).a()).c().getHost();

		} else {
			// New unknown device, add it to list
			this.listener.main.deviceAdapter.add(device);
		}

	}

}
