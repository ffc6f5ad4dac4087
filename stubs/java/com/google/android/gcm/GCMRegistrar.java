// Stand-in for the GCM client library (com.google.android.gcm.GCMRegistrar): a plain push stand-in.
// register makes a registration id, keeps it in SharedPreferences and hands it to the app's
// <package>.GCMIntentService in a REGISTRATION intent, as the push service would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** The stand-in needs no push service on the device. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in needs no receiver or permission in the manifest. */
	public static void checkManifest(Context context) {
	}

	/** The kept registration id, or "" when the app is not registered. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	/** A registered app keeps its id; either way the id is delivered to the app's service. */
	public static void register(Context context, String... senderIds) {
		String regId = getRegistrationId(context);
		if (regId.isEmpty()) {
			regId = UUID.randomUUID().toString().replace("-", "");
			preferences(context).edit().putString(PROPERTY_REG_ID, regId).apply();
		}
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
		intent.putExtra(EXTRA_REGISTRATION_ID, regId);
		context.startService(intent);
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	/** The stand-in holds no receiver or other resource for the context. */
	public static void onDestroy(Context context) {
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
