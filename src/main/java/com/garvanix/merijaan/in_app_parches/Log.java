/*
 * Writes debug messages to android.util.Log under one fixed tag.
 */
package com.garvanix.merijaan.in_app_parches;

public class Log {
	private static final String TAG = "InAppPurchase";

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}
}
