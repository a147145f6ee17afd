package com.galtedor.remotegallery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * This class is used to check network connectivity
 */
public class ConnectivityChecker {
	
	// This function returns true only if data connection is available
	// otherwise it returns false
	public static boolean isNetworkAvailable(Context context) {
		// Checks mobile data first and falls back to Wi-Fi; any exception, such as a missing
		// connectivity service, counts as offline.
		boolean isAvailable = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (activeNetInfo != null && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
				isAvailable = true;
			} else {
				activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (activeNetInfo != null) {
					if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
						isAvailable = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isAvailable;
	}
}
