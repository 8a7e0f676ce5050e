/*
 * Connects the main activity to the bound UPnP service. On connect it stores the binder as the
 * control point, clears the device list, passes each device the control point already has to the
 * registry listener, and then registers that listener. Disconnect clears the reference.
 */
package com.lantatra.blackjack;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Collection;

import org.teleal.cling.android.b;

/**
 * 서비스 초기화
 */

class MainServiceConnection implements ServiceConnection {
	final BlackJackMain main;

	MainServiceConnection(final BlackJackMain blackJackMain) {
		main = blackJackMain;
	}

	@Override
	public void onServiceConnected(final ComponentName className,
			final IBinder service) {
		main.upnpControlPoint = (b) service;

		main.deviceAdapter.clear();
		for (final org.teleal.cling.c.d.d device : (Collection<org.teleal.cling.c.d.d>) main.upnpControlPoint.a().d()) {
			main.registryListener.deviceAdded(device);
		}

		main.upnpControlPoint.a().a(main.registryListener);

		// Starts a device-list poll one second after binding.
		main.delayedSearchHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onServiceDisconnected(final ComponentName className) {
		main.upnpControlPoint = null;
	}
}
