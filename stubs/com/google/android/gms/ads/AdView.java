// Stand-in for the ad service's banner view: an empty grey bar that loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Logs even with no size set, where the real loadAd throws.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner " + adSize + " for " + adUnitId + ": no ad in this stand-in");
	}

	public void destroy() {
	}
}
