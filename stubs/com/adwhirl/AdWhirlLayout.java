// Stand-in for the AdWhirl SDK's banner layout. No ad service here: no network is configured, so
// it never rotates to one by itself; a custom event handler that gets no ad rolls over to nothing.
package com.adwhirl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
	/** Custom events call methods of this, by the event's name. */
	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	/** The layout's configured colours. */
	public static class Extra {
		public int bgRed;
		public int bgGreen;
		public int bgBlue;
	}

	public static class AdWhirlManager {
		public void resetRollover() {
		}
	}

	/** Shows a network's ad view as the layout's only child. */
	public static class ViewAdRunnable implements Runnable {
		private final AdWhirlLayout layout;
		private final View view;

		public ViewAdRunnable(AdWhirlLayout layout, View view) {
			this.layout = layout;
			this.view = view;
		}

		public void run() {
			layout.removeAllViews();
			layout.addView(view);
		}
	}

	public final Extra extra = new Extra();
	public final AdWhirlManager adWhirlManager = new AdWhirlManager();
	public final Handler handler = new Handler(Looper.getMainLooper());
	private AdWhirlInterface adWhirlInterface;

	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);
	}

	public void setAdWhirlInterface(AdWhirlInterface i) {
		adWhirlInterface = i;
	}

	public void rollover() {
		Log.d("AdWhirl SDK", "rollover: no other ad network");
	}

	public void rotateThreadedDelayed() {
		Log.d("AdWhirl SDK", "no rotation: no ad network");
	}
}
