// Stand-in for the AdMob SDK's AdView, the banner view its listener is told about. No ad service
// here: it never loads an ad.
package com.admob.android.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}
