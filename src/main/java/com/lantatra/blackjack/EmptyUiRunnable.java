/*
 * Runs on the UI thread and only clears that thread's interrupt status, discarding the returned
 * flag.
 */
package com.lantatra.blackjack;

class EmptyUiRunnable implements Runnable {

	final DeviceRegistryListener listener;

	EmptyUiRunnable(DeviceRegistryListener deviceRegistryListener) {
		super();
		this.listener = deviceRegistryListener;
	}

	@Override
	public void run() {
		Thread.interrupted();
	}

}
