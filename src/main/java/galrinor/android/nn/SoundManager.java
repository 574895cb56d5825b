package galrinor.android.nn;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	private static SoundManager _instance;
	private static SoundPool mSoundPool;
	private static AudioManager mAudioManager;
	private static Context mContext;

	public static final int MUSICLOOP = 1;
	public static final int GUY1 = 2;
	public static final int GUY2 = 3;
	public static final int GUY3 = 4;
	public static final int GUY4 = 5;
	public static final int GUY5 = 6;
	public static final int GIRL1 = 7;
	public static final int GIRL2 = 8;
	public static final int GIRL3 = 9;
	public static final int GIRL4 = 10;
	public static final int GIRL5 = 11;

	/**
	 * Map to hold different sound ID's
	 */
	private static HashMap<Integer, Integer> mSoundPoolMap;

	private static final int RAW1 = 1;
	private static final int RAW2 = 2;
	private static final int RAW3 = 3;
	private static boolean cleaned = false;

	/** Constructor prevents instantiation */
	private SoundManager() {
	}


	/**
	 * Returns the singleton object
	 * 
	 * @return the singleton instance
	 */
	public static synchronized SoundManager getInstance() {
		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	/**
	 * Populates the sound manager. Must be called first!
	 * 
	 * @param theContext
	 */
	public static void initSounds(Context theContext) {
		cleaned = false;
		mContext = theContext;
		// At most 4 sounds play at once, on the music stream.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Adds a sound file to the sound manager
	 * 
	 * @param Index
	 * @param SoundID
	 */
	public static void addSound(int Index, int SoundID) {
		// Maps the caller's index to the sample ID that load returns. Playback looks the index up
		// here.
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}

	/**
	 * Loads the various sound assets.
	 */
	public static void loadSounds() {
		// Does nothing after cleanup until initSounds or setClean(false) clears the flag.
		if ( !cleaned ) { 
		mSoundPoolMap.put(MUSICLOOP, mSoundPool.load(mContext,
				R.raw.raw_300__m4a, 1));
		mSoundPoolMap.put(GUY1, mSoundPool.load(mContext, R.raw.raw_301__m4a, 1));
		mSoundPoolMap.put(GUY2, mSoundPool.load(mContext, R.raw.raw_302__m4a, 1));
		mSoundPoolMap.put(GUY3, mSoundPool.load(mContext, R.raw.raw_303__m4a, 1));
		mSoundPoolMap.put(GUY4, mSoundPool.load(mContext, R.raw.raw_304__m4a, 1));
		mSoundPoolMap.put(GUY5, mSoundPool.load(mContext, R.raw.raw_305__m4a, 1));
		mSoundPoolMap.put(GIRL1, mSoundPool.load(mContext, R.raw.raw_306__m4a, 1));
		mSoundPoolMap.put(GIRL2, mSoundPool.load(mContext, R.raw.raw_307__m4a, 1));
		mSoundPoolMap.put(GIRL3, mSoundPool.load(mContext, R.raw.raw_308__m4a, 1));
		mSoundPoolMap.put(GIRL4, mSoundPool.load(mContext, R.raw.raw_309__m4a, 1));
		mSoundPoolMap.put(GIRL5, mSoundPool.load(mContext, R.raw.raw_310__m4a, 1));
		}
	}

	public static int streamid;

	/** The stream each index last played on, as play returns it; 0 before it plays. */
	private static int[] streamIds = new int[GIRL5 + 1];

	/**
	 * Plays a sound, with the given index and speed
	 * 
	 * @param index
	 * @param speed
	 */
	public static void playSound(int index, float speed) {
		// Any exception, such as unboxing an index with no loaded sample, is dropped and nothing
		// plays.
		try {
		if ( !cleaned )
		{
			if (gs_mainMenu.prefSoundOn) {
				// Volume is the current music-stream level over its maximum, in the range 0 to 1.
				// For example, level 9 of 15 gives 0.6.
				float streamVolume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				streamVolume = streamVolume
						/ mAudioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Plays once at priority 1. streamid keeps only the most recent stream.
				streamid = streamIds[index] = mSoundPool.play(mSoundPoolMap.get(index),
						streamVolume, streamVolume, 1, 0, speed);
			}
		}
		} catch (Exception e) {}
	}

	/**
	 * Stops the sound with the specified index
	 * 
	 * @param index
	 */
	public static void stopSound(int index) {
		mSoundPool.stop(streamIds[index]);
	}

	public static void pauseSounds() {
		mSoundPool.pause(streamIds[MUSICLOOP]);
	}

	public static void resumeSounds() {
		mSoundPool.resume(streamIds[MUSICLOOP]);
	}

	/**
	 * Plays the sound with the given index in a loop, at half volume
	 */
	public static void playLoopedSound(int index) {
		try {
		if (gs_mainMenu.prefSoundOn) {
			float streamVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			streamVolume = streamVolume
					/ mAudioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
			streamIds[index] = mSoundPool.play(mSoundPoolMap.get(index), streamVolume,
					streamVolume, 1, -1, 1f);
		}
		} catch (Exception e) {}
	}

	public static void cleanup() {
		// After release the pool is null. pause and resume skip it, and initSounds must run before
		// any other call.
		cleaned = true;
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		mSoundPool = null;
		if (mSoundPoolMap != null)
			mSoundPoolMap.clear();
		if (mAudioManager != null) {
			mAudioManager.unloadSoundEffects();
		}
		// The next getInstance builds a new object.
		_instance = null;
	}

	public static void pause() {
        if ( mSoundPool != null )
        {
        	mSoundPool.pause(streamIds[MUSICLOOP]);
        }
	}
	
	public static void resume() {
		 if ( mSoundPool != null )
	        {
			 mSoundPool.resume(streamIds[MUSICLOOP]);
	        }
	}

	public static boolean isCleaned() {
		return cleaned;
	}
	
	public static void setClean(boolean set) {
		cleaned = set;
	}


}
