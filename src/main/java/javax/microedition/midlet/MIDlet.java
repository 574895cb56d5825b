package javax.microedition.midlet;

import java.io.InputStream;
import java.lang.reflect.Field;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

/**
 * A MIDP MIDlet as an Android Activity. The activity lifecycle drives the MIDlet's: startApp each
 * time the activity comes to the front, pauseApp when it leaves it, destroyApp when it ends.
 * Resources are found by name in the classes handed to setResRaw and setResStrings (R.raw, R.string).
 */
public abstract class MIDlet extends Activity {
	/** The running MIDlet; set before its layout is inflated, for views built without a context. */
	public static MIDlet ref = null;
	/** True between pauseApp and the next startApp. */
	public static boolean paused = false;
	public boolean isDestroyed = false;

	private Object resRaw = null;
	private Object resStrings = null;

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ref = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		try {
			startApp();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		paused = true;
		pauseApp();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		try {
			destroyApp(true);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public void setResRaw(Object raw) {
		resRaw = raw;
	}

	public void setResStrings(Object strings) {
		resStrings = strings;
	}

	/**
	 * "/metainfo.bin" opens R.raw.raw_metainfo_bin; a name without an extension, such as "/5",
	 * opens the one raw_5__* resource. Null when there is none.
	 */
	public InputStream getResourceAsStream(String name) {
		String field = "raw_" + (name.startsWith("/") ? name.substring(1) : name).replace('.', '_');
		Field found = findField(resRaw, field);
		if (found == null && resRaw != null) {
			for (Field f : resRaw.getClass().getFields()) {
				if (f.getName().startsWith(field + "__")) {
					found = f;
				}
			}
		}
		try {
			return found == null ? null : getResources().openRawResource(found.getInt(null));
		} catch (Exception e) {
			return null;
		}
	}

	/** The R.string resource of that name, or null. */
	public String getAppProperty(String key) {
		Field found = findField(resStrings, key);
		try {
			return found == null ? null : getString(found.getInt(null));
		} catch (Exception e) {
			return null;
		}
	}

	private static Field findField(Object res, String name) {
		try {
			return res == null ? null : res.getClass().getField(name);
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	/** Tells the platform that the MIDlet has ended: the activity finishes. */
	public final void notifyDestroyed() {
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	public static void VolumeUp() {
		adjustMusicVolume(AudioManager.ADJUST_RAISE);
	}

	public static void VolumeDown() {
		adjustMusicVolume(AudioManager.ADJUST_LOWER);
	}

	private static void adjustMusicVolume(int direction) {
		AudioManager audio = (AudioManager) ref.getSystemService(Context.AUDIO_SERVICE);
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
	}
}
