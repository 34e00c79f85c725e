// Stand-in for the ad service's full-screen ad: show() only logs that it was asked to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Logs though nothing loaded; the real show needs a loaded ad.
	 */
	public void show() {
		Log.i("InterstitialAd", "show " + adUnitId);
	}
}
