/*
 * Posted to the UI thread by DeviceRegistryListener; it removes the device from the adapter, then
 * clears the UI thread's interrupt status.
 */
package com.lantatra.blackjack;

class RemoveDeviceRunnable implements Runnable {

	final DeviceRegistryListener listener;
	private final org.teleal.cling.c.d.d device;

	RemoveDeviceRunnable(DeviceRegistryListener deviceRegistryListener,
			org.teleal.cling.c.d.d device) {
		super();
		this.listener = deviceRegistryListener;
		this.device = device;
	}

	@Override
	public void run() {
		this.listener.main.deviceAdapter.remove(device);
		Thread.interrupted();
	}

}
