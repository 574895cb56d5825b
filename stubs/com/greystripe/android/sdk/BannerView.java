// Stand-in for the Greystripe SDK's BannerView. No ad service here: every refresh tells the
// listeners that no ad came.
package com.greystripe.android.sdk;

import java.util.Vector;

import android.content.Context;
import android.view.View;

public class BannerView extends View {
	private final Vector<BannerListener> listeners = new Vector<BannerListener>();

	public BannerView(Context context) {
		super(context);
	}

	public void addListener(BannerListener listener) {
		listeners.addElement(listener);
	}

	public void refresh() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.elementAt(i).onFailedToReceiveAd(this);
		}
	}
}
