// Stand-in for the Greystripe SDK's interstitial ads. No ad service here: displayAd shows nothing.
package com.greystripe.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GSSDK {
	private int orientation;

	private GSSDK() {
	}

	public static GSSDK initialize(Context context, String appId) {
		return new GSSDK();
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void displayAd(Activity activity) {
		Log.d("GSSDK", "no interstitial ad to display, orientation " + orientation);
	}
}
