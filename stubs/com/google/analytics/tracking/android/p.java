package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics tracker (not the real library): starting and stopping an activity
 * records and sends nothing.
 */
public class p {

	private static final p INSTANCE = new p();

	public static p a(Context context) {
		return INSTANCE;
	}

	public void a(Activity activity) {
	}

	public void b(Activity activity) {
	}
}
