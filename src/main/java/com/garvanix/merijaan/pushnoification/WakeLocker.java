package com.garvanix.merijaan.pushnoification;

import android.os.PowerManager;

public class WakeLocker {

	/**
	 * The wake lock held for an incoming push message. No code in the app takes one, so it stays
	 * null and release() has nothing to free.
	 */
	private static PowerManager.WakeLock wakeLock;

	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
