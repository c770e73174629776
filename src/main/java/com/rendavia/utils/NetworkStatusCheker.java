/*
 * Static checks of device state: whether an active network exists and whether the GPS location
 * provider is enabled in settings.
 */
package com.rendavia.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusCheker {

	private NetworkStatusCheker() {

	}

	public static boolean checkNetConnection(Context context) {
		ConnectivityManager miManager;
		NetworkInfo miInfo;
		miManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		miInfo = miManager.getActiveNetworkInfo();
		boolean networkStatus = false;
		// No active network gives null, so the result stays false. A Wi-Fi or mobile network
		// counts as connected by type alone; any other type must also report connected or
		// connecting.
		if (miInfo != null) {
			if (miInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkStatus = true;
			} else if (miInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				networkStatus = true;
			} else if (miInfo.isConnectedOrConnecting()) {
				networkStatus = true;
			}
		}
		return networkStatus;
	}

	public static boolean checkGPSStatus(Context context) {
		LocationManager locationManager;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsStatus = false;
		// Reports only the provider's enabled setting, not whether a location fix exists.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			gpsStatus = true;

		}

		return gpsStatus;
	}
}
