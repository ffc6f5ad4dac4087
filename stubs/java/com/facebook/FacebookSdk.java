// Stand-in for the Facebook Android SDK (com.facebook.FacebookSdk): holds the application context.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {

	private static Context applicationContext;

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	/** Works before sdkInitialize too: then it is the running application. */
	public static Context getApplicationContext() {
		if (applicationContext == null) {
			applicationContext = ActivityThread.currentApplication();
		}
		return applicationContext;
	}
}
