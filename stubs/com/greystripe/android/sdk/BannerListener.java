// Stand-in for the Greystripe SDK's BannerListener: what a BannerView tells after a refresh.
package com.greystripe.android.sdk;

public interface BannerListener {
	void onReceivedAd(BannerView bannerView);

	void onFailedToReceiveAd(BannerView bannerView);
}
