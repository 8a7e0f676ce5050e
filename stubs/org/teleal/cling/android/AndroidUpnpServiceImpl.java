package org.teleal.cling.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import org.teleal.cling.e.g;

/**
 * Stand-in for the UPnP stack's Android service (not the real library): it takes its
 * configuration from a(WifiManager) and binds to a binder that holds one registry and one control
 * point.
 */
public abstract class AndroidUpnpServiceImpl extends Service {

	protected c configuration;

	private final g registry = new g();

	private final org.teleal.cling.b.a controlPoint = new org.teleal.cling.b.a(registry);

	private final IBinder binder = new ServiceBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		configuration = a((WifiManager) getSystemService(Context.WIFI_SERVICE));
	}

	protected abstract c a(WifiManager wifiManager);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	class ServiceBinder extends Binder implements b {
		@Override
		public g a() {
			return registry;
		}

		@Override
		public org.teleal.cling.b.a b() {
			return controlPoint;
		}
	}
}
