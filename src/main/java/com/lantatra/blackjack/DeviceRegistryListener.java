package com.lantatra.blackjack;

import org.teleal.cling.e.a;

/**
 * Keeps the device list of the main activity in sync with the registry.
 *
 */
public class DeviceRegistryListener extends a {

	final BlackJackMain main;

	
	protected DeviceRegistryListener(BlackJackMain blackJackMain) {
		super();
		this.main = blackJackMain;
	}

	
	/**
	 * Adds the device to the list of devices, or refreshes it if it is
	 * already there.
	 * 
	 * @param device
	 *            device to add
	 */
	public void deviceAdded(final org.teleal.cling.c.d.d device) {
		// Adapter changes are posted to the UI thread because registry callbacks arrive on other
		// threads.
		this.main.runOnUiThread(new AddDeviceRunnable(this, device));
	}

	@Override
	public void a(org.teleal.cling.e.g registry, org.teleal.cling.c.d.h device) {
		deviceRemoved(device);
	}

	@Override
	public void a(org.teleal.cling.e.g registry, org.teleal.cling.c.d.m device) {
		deviceAdded(device);
	}

	/**
	 * On failure the device is removed from the list.
	 * 
	 * @param registry
	 *            own registry
	 * @param device
	 *            device
	 * @param ex
	 *            exception
	 */
	@Override
	public void a(org.teleal.cling.e.g registry, org.teleal.cling.c.d.m device, Exception ex) {
		this.main.runOnUiThread(new EmptyUiRunnable(this));
		deviceRemoved(device);
	}

	/**
	 * Remove a device
	 * 
	 * @param d
	 *            device object
	 */
	public void deviceRemoved(final org.teleal.cling.c.d.d d) {
		this.main.runOnUiThread(new RemoveDeviceRunnable(this, d));
	}

	@Override
	public void b(org.teleal.cling.e.g registry, org.teleal.cling.c.d.m device) {
		deviceAdded(device);
	}

	@Override
	public void c(org.teleal.cling.e.g registry, org.teleal.cling.c.d.m device) {
		deviceRemoved(device);
	}

}
