/*
 * Adapts a Greystripe banner to AdWhirl's ad rotation. The constructor creates the BannerView and
 * registers this object as its listener. greystripeBanner then requests a refresh and applies the
 * layout's configured background colour. The two callbacks report the outcome to the layout: a
 * failure asks it to roll over to another network, while a success resets rollover, hands the
 * banner over for display and schedules the next rotation.
 */
package galrinor.android.nn;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.adwhirl.AdWhirlLayout;
import com.greystripe.android.sdk.BannerListener;
import com.greystripe.android.sdk.BannerView;

public class AdWhirlGreystripeBannerHandler implements AdWhirlLayout.AdWhirlInterface, BannerListener 
{
	private final AdWhirlLayout myAdWhirlLayout;
	private final BannerView myBannerView;
    
    public AdWhirlGreystripeBannerHandler(AdWhirlLayout adWhirlLayout, Activity activityContext) 
    {
        myAdWhirlLayout = adWhirlLayout;
        myBannerView = new BannerView(activityContext);
        myBannerView.addListener(this);
    }

    public void greystripeBanner() 
    {        
        myBannerView.refresh();        
        int greystripeBackgroundColor = Color.rgb(myAdWhirlLayout.extra.bgRed, myAdWhirlLayout.extra.bgGreen, myAdWhirlLayout.extra.bgBlue);
        myBannerView.setBackgroundColor(greystripeBackgroundColor);
    }

    public void adWhirlGeneric() 
    {
        Log.d("AdWhirl SDK", "AdWhirlGreystripeBannerHandler.adWhirlGeneric");
    }
    
    public void onFailedToReceiveAd(BannerView bannerView) 
    {
        Log.d("AdWhirl SDK", "Greystripe failure");
        myAdWhirlLayout.rollover();
    }

    public void onReceivedAd(BannerView bannerView) 
    {        
        Log.d("AdWhirl SDK", "Greystripe success");
        myAdWhirlLayout.adWhirlManager.resetRollover();
        // Posting through the layout's handler makes the view change run on that handler's thread.
        myAdWhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(myAdWhirlLayout, myBannerView));
        myAdWhirlLayout.rotateThreadedDelayed();
    }
}
