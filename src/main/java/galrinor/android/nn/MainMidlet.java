package galrinor.android.nn;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.adwhirl.AdWhirlLayout;
import com.greystripe.android.sdk.GSSDK;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MainMidlet extends MIDlet implements Runnable, AdListener {
	/**
	 * android specific stuff
	 */
	static Display display = null;
	static android.view.Display androiddisplay = null;
	static Engine ash = null;
	private static int displayWidth = 0;
	private static int displayHeight = 0;
	
	
	public static boolean DEBUG_CHEATS = false;
	
	/*
	 * greystripe advertising SDK
	 */
	private GSSDK sdk;

	boolean started = false;

	/**
	 * Can run again after a pause: resources and the cheats flag are reset each time, but the
	 * engine is created only once.
	 */
	public void startApp() throws MIDletStateChangeException {
		/* attach all R.raw.blah resources substitute ResID as needed */
		setResRaw( new R.raw() );

		/* attach all R.string.blah resources substitute ResID as needed */
		setResStrings( new R.string() );

		/* attach the layout file defined in android/res/layout/main.xml; once, so that the running engine stays on screen */
		if (!started)
			setContentView(R.layout.main);

		// Cheats turn on only when the property is exactly "true".
		if (getAppProperty("Cheats") != null) {
			if (getAppProperty("Cheats").equals("true")) {
				System.out.println("cheats on");
				DEBUG_CHEATS = true;
			}
		}
		
		// On later starts the existing engine is just resumed.
		if (started) {
			if (ash != null) {
				ash.showNotify();
			}
			return;
		}
		started = true;

		display = Display.getDisplay(this);
		androiddisplay = this.getWindowManager().getDefaultDisplay();
		displayWidth = androiddisplay.getWidth();
		displayHeight = androiddisplay.getHeight();

		ash = (Engine) findViewById(R.id.enginecontainer);

		SoundManager.initSounds(this);
		SoundManager.loadSounds();

	    sdk = GSSDK.initialize(this.getApplicationContext(), 
	    		"YOUR_GREYSTRIPE_APP_ID");
	    
		// The engine runs on its own thread so that startApp returns to the platform.
		Thread runtimethread = new Thread((Runnable) this);
		runtimethread.start();

	}

	public void run() {
		try {
			// Spins until the drawing surface exists; engine init relies on the view being ready.
			while (Canvas.bSurfaceCreated == false) {
				Thread.yield();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		try {
			/*
			 * Engine start up; a failure here leaves the app unable to run.
			 */
			System.out.println("ash.getHeight()" + ash.getHeight());
			System.out.println("ash.getWidth()" + ash.getWidth());
			
			
			ash.init_Engine();
			ash.go(this);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void pauseApp() {
		if (ash != null)
			ash.hideNotify();
	}

	public void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		if (ash != null) {
			ash.terminate();
			// Cleared so that later pause or start calls skip the terminated engine.
			ash = null;
		}
	}

	public void RequestDestroy() {
		/*
		 * Engine intends to indicate this application should be destroyed;
		 * tells the platform that.
		 */
		notifyDestroyed();
	}

	public void loadSettings() {
		@SuppressWarnings("unused")
		SharedPreferences settings = getPreferences(0);
	}

	public void saveSettings() {
		SharedPreferences settings = getPreferences(0);
		SharedPreferences.Editor editor = settings.edit();
		editor.commit();
	}

	/*
	 * Shows a greystripe ad.
	 */
	public void greystripeAd() {
	    sdk.setOrientation(1);
	    sdk.displayAd(getParent());
	}

	/*
	 * Puts an AdWhirl banner at the top of the main layout, with Greystripe banners as its custom
	 * event. Called from the engine thread, so the views are added on the UI thread.
	 */
	public static void adWhirlSetup() {
		final MainMidlet mm = Engine.myMidlet;
		mm.runOnUiThread(new Runnable() {
			public void run() {
				FrameLayout main = (FrameLayout) mm.findViewById(R.id.main);
				AdWhirlLayout adWhirlLayout = new AdWhirlLayout(mm, "YOUR_ADWHIRL_SDK_KEY");
				adWhirlLayout.setAdWhirlInterface(new AdWhirlGreystripeBannerHandler(adWhirlLayout, mm));
				main.addView(adWhirlLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
			}
		});
	}

	/**
	 * The following overridden methods are required by the AdListener
	 * interface.
	 */
	public void onFailedToReceiveAd(AdView adView) {
		Log.d("AdListener", "onFailedToReceiveAd");
	}
	public void onFailedToReceiveRefreshedAd(AdView adView) {
		Log.d("AdListener", "onFailedToReceiveRefreshedAd");
	}
	public void onReceiveAd(AdView adView) {
        Log.d("AdListener", "onReceiveAd");
	}
	public void onReceiveRefreshedAd(AdView adView) {
		Log.d("AdListener", "onReceiveRefreshedAd");
	}

	/*
	 * Device screen dimensions
	 */
	public int getDisplayWidth() {
		return displayWidth;
	}

	public int getDisplayHeight() {
		return displayHeight;
	}
}
