package com.garvanix.merijaan.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

/**
 * Wraps LocationManager and reports fixes to the LocationResult passed to getLocation. A listener
 * is registered for each enabled provider, and stopLocationUpdates removes both.
 */
public class GPSClass {
	private Handler mHandler = new Handler();
	private LocationManager mLocationManager;
	private boolean gps_enabled = false;
	private boolean network_enabled = false;
	private LocationResult locationResult;
	private boolean firstRun = true;

	/**
	 * Returns false only when neither provider reports enabled.
	 */
	public boolean getLocation(Context context, LocationResult result) {

		locationResult = result;
		// The manager is fetched on the first call and reused after that, so later calls may pass
		// any context.
		if (mLocationManager == null)
			mLocationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

		// exceptions will be thrown if provider is not permitted.
		try {
			gps_enabled = mLocationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = mLocationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		// don't start listeners if no provider is enabled
		if (!gps_enabled && !network_enabled)
			return false;

		if (gps_enabled && mLocationManager != null) {
			// A minimum time and distance of 0 deliver every GPS fix to gotLocation until
			// stopLocationUpdates is called.
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
		}
		if (network_enabled && mLocationManager != null)
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
		return true;
	}

	LocationListener locationListenerGps = new LocationListener() {
		public void onLocationChanged(Location location) {
			locationResult.gotLocation(location);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	LocationListener locationListenerNetwork = new LocationListener() {
		public void onLocationChanged(Location location) {
			locationResult.gotLocation(location);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	public void stopLocationUpdates() {
		if (mLocationManager != null && locationListenerGps != null) {
			mLocationManager.removeUpdates(locationListenerGps);
			mLocationManager.removeUpdates(locationListenerNetwork);
		}
	}
	/**
	 * firstRun starts true, so the first run only reposts itself for 5 s later and clears firstRun. The
	 * second run reports one last-known fix and does not repost.
	 */
	private Runnable reportLastKnownLocation = new Runnable() {
		public void run() {
			if (!firstRun) {
				Location net_loc = null, gps_loc = null;
				if (gps_enabled && mLocationManager != null)
					gps_loc = mLocationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (network_enabled && mLocationManager != null)
					net_loc = mLocationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				// if there are both values use the latest one
				if (gps_loc != null && net_loc != null) {
					// The newer timestamp wins. When both are equal, the network fix is chosen.
					if (gps_loc.getTime() > net_loc.getTime())
						locationResult.gotLocation(gps_loc);
					else
						locationResult.gotLocation(net_loc);
					return;
				}

				if (net_loc != null) {
					locationResult.gotLocation(net_loc);
					return;
				}
				if (gps_loc != null) {
					locationResult.gotLocation(gps_loc);
					return;
				}
				// gotLocation receives null when neither provider has a last-known fix.
				locationResult.gotLocation(null);
			}
			if (firstRun) {
				mHandler.postDelayed(this, 5 * 1000);
			}
			firstRun = false;
		}
	};

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

}
