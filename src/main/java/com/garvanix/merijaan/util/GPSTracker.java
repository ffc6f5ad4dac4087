package com.garvanix.merijaan.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the last known fix once, when made: GPS first, else the network provider.
 */
public class GPSTracker {

	private boolean isGPSTrackingEnabled;
	private Location location;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		isGPSTrackingEnabled = gps || network;
		try {
			if (gps) {
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location == null && network) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			location = null;
		}
	}

	/**
	 * True when the GPS or the network location provider is on.
	 */
	public boolean getIsGPSTrackingEnabled() {
		return isGPSTrackingEnabled;
	}

	/**
	 * 0 when there is no fix.
	 */
	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}
}
