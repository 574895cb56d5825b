/*
 * Runs the game's canvas on a single game thread, which go starts and run drives: each frame
 * drains queued input, updates the current AppState and renders it into an off-screen image,
 * repaints, then sleeps so the frame lasts about m_frametime ms. UI callbacks (keyPressed,
 * keyReleased, onTouchEvent) only append to queues guarded by inputLock. key_process swaps those
 * queues out on the game thread, maps device codes to KEY_* indices through keyMap and a derived
 * lookup table, and records them in static per-key buffers that isKeyPressed reads.
 * RequestStateChange unloads the current state and builds the next one by name. hideNotify and
 * showNotify pause and resume timers, sound and the state, and terminate ends the loop and asks
 * the MIDlet to close. Most of the state is static, so reference and m_instance point at whichever
 * Engine was constructed or initialised last.
 */
package galrinor.android.nn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Engine extends Canvas implements Runnable, AppStateHandler, GameDefines, SPDefines
{
	public static final int KEY_INVALID = -1;
	/**
	 * Sound id that hideNotify saves from Util.getCurrSound; showNotify replays it unless it is
	 * -1.
	 */
	public static int currSongPlaying;
	/**
	 * Time in ms of the last displayGreystripe call; while it is 0, run calls displayGreystripe on
	 * its next frame.
	 */
	public static long adTime = 0;

	public static Engine m_instance;
	/**
	 * Tallest height reported to sizeChange, seeded from Util.getScreenHeight in go.
	 */
	public int				fullHeight = 0;
	private boolean			started = false;
	/**
	 * Written by hideNotify and showNotify and polled by run's inner loop, hence volatile; while
	 * it is true, run stays in its outer loop without updating or drawing.
	 */
	private volatile boolean	systemPause = false;
	protected volatile boolean	finished = false;
	private Thread			myThread = null;
	protected AppState		m_gameState = null;

	public SaveGame			m_savedGame		= new SaveGame();
	public boolean			stateChange     = false;
	private boolean			m_use_double_buffer = true;
	private boolean			m_use_sleep = true;
	private boolean			m_use_catch = true;
	private boolean			m_use_timer_delta_pause = true;
	private Graphics		m_dbg = null;
	/**
	 * Target frame length in ms, set to 50 when run starts; a frame that finishes sooner sleeps
	 * for the remainder.
	 */
	protected static int	m_frametime;
	/**
	 * Reference time for the current frame's elapsed measurement in run.
	 */
	private long			m_last_frame = 0;
	private static int displayWidth 	= 0;
	private static int displayHeight 	= 0;

	public Engine()
	{
		System.out.println("HANDLER ADDED");
		reference = this;
	}
	public Engine(Context context, AttributeSet attrs) 
	{
		super(context,attrs);
		System.out.println("HANDLER ADDED");
		reference=this;
	}

	/**
	 * Per KEY_* index, the number of presses since the key was last cleared; isKeyPressed treats
	 * any count above zero as held.
	 */
	static protected int[]		keyPressedBuffer = null;
	/**
	 * Per KEY_* index, set on release; resetReleasedKeys clears the matching press count at the
	 * end of the frame.
	 */
	static protected boolean[]	keyReleasedBuffer = null;
	// device key codes, indexed by the KEY_* values
	static protected int[] keyMap =
		{
		0,		// 0
		0,		// 1
		0,		// 2
		0,		// 3
		0,		// 4
		-6,		// 5
		-7,		// 6
		4,		// 7
		53,		// 8
		38,		// 9
		37,		// 10
		35,		// 11
		17,		// 12
		39,		// 13
		30,		// 14
		36,		// 15
		41,		// 16
		7,		// 17
		4,		// 18
		35,		// 19
		};
	/**
	 * Defaults only; initKeyLookup overwrites both from the span of keyMap when it builds
	 * keyLookup.
	 */
	private static int LOOKUPLENGTH = 66;
	private static int LOOKUPOFFSET = 8;
	/**
	 * Maps keycode + LOOKUPOFFSET to a KEY_* index or KEY_INVALID; built once, so keyMap edits
	 * made after the first lookup are not seen.
	 */
	private static int[] keyLookup = null;
	/**
	 * Resets the shared statics before go runs; the key buffers are nulled here and reallocated by
	 * resetKeys in go.
	 */
	protected void init_Engine() 
	{
		reference=this;
		m_instance = this;
		started = false;
		m_pProvider = null;
		keyPressedBuffer = null;
		keyReleasedBuffer = null;
		myMidlet = null;
		m_playBGM = false;
		bgmRetry = 0;
		setFullScreenMode(true);
		try 
		{
			// Any failure to build the resource provider is rethrown as a RuntimeException, so
			// startup stops here.
			m_pProvider = new Util(this, "/metainfo.bin");
			System.out.println("Created Util...");
		}
		catch (Exception e1) {
			throw new RuntimeException("cannot initiate resource manager.");
		}

		softkeyFont = null;
		try
		{
			// When the four directions report exactly these key codes, on-screen soft key labels
			// are enabled and the timer delta pause flag is turned off; any exception just skips
			// this detection.
			if (getKeyCode(UP) == -1 &&
				getKeyCode(DOWN) == -6 &&
				getKeyCode(LEFT) == -2 &&
				getKeyCode(RIGHT) == -5)
			{
				drawSoftKeys = true;
				if (Runtime.getRuntime().totalMemory() / 1024 < 900)
				{
					m_flip_softkeys = false;
				}
				m_use_timer_delta_pause = false;
			}
		}
		catch (Exception _e) {}

		try
		{
			getGameAction(-10);
		}
		catch (Exception _e) {}

		try
		{
			// If getGameAction(-16) returns 93, key code -16 becomes the KEY_CLR binding; a later
			// BACK_KEY property in go still overrides it.
			if (getGameAction(-16) == 93)
				keyMap[KEY_CLR] = -16;
		}
		catch (Exception _e) {}

		// Touch devices always get drawn soft key labels and frame sleeping.
		if (hasPointerEvents())
		{
			m_use_sleep = true;
			drawSoftKeys = true;
		}

		m_savedPrefs.prefSoundOn = true;
		m_fromMultiplayer = 0;
		m_multType =  0;
		m_messageReceipts = 0;
		m_oppPlayAgain = false;
		m_oppMultType = 0;
		m_stopOnDeath = false;
		m_colorPhaseIdx = 0;
		m_colorLastIdx = 0;
		m_finalOppScore = 0;
	}

	protected void sizeChanged(int w, int h)
	{
	}
	/**
	 * A taller size raises fullHeight; an equal or shorter one re-requests full-screen mode
	 * instead.
	 */
	protected void sizeChange(int w, int h)
	{
		if (h > fullHeight)
		{
			fullHeight = h;
		}
		else
		{
			setFullScreenMode(true);
		}
	}

	protected void go(MainMidlet mm)
	{
		// The started flag makes go run at most once per Engine.
		if (!started)
		{
			setFullScreenMode(true);
			fullHeight = Util.getScreenHeight();
			myMidlet = mm;

			// buttons can be overriden here
			try
			{
				// A missing or non-numeric property makes parseInt throw, and the catch keeps the
				// existing keyMap entry.
				keyMap[KEY_SOFTLEFT] = Integer.parseInt(myMidlet.getAppProperty("SOFTKEY_LEFT"));
			}
			catch (Exception _e) {}	// do nothing if not specified

			try
			{
				keyMap[KEY_SOFTRIGHT] = Integer.parseInt(myMidlet.getAppProperty("SOFTKEY_RIGHT"));
			}
			catch (Exception _e) {}	// do nothing if not specified

			try
			{
				keyMap[KEY_CLR] = Integer.parseInt(myMidlet.getAppProperty("BACK_KEY"));
			}
			catch (Exception _e) {}	// do nothing if not specified

			// this is being set by default
			if ("true".equals(myMidlet.getAppProperty(" -use-doublebuffer")))
			{
				// This property can only switch double buffering on; it already defaults to true.
				m_use_double_buffer = true;
			}

			started = true;
			// resetKeys must run before the thread starts: it allocates the buffers that
			// init_Engine nulled, and every frame of run calls resetReleasedKeys on them.
			myThread = new Thread(this);
			resetKeys();
			myThread.start();

			//running the first state now
			RequestStateChange("gs_FTI");

			// Request ads for Android
			MainMidlet.adWhirlSetup();
		}
		
	}

	/**
	 * In double-buffer mode the game thread has already rendered into m_dbi, and the image is
	 * drawn only while its height matches the current screen height; otherwise the state renders
	 * straight into g.
	 */
	protected void paint(Graphics g)
	{
		if (m_use_double_buffer)
		{
			if (m_dbi != null && m_dbi.getHeight() == Util.getScreenHeight())
			{
				// Paint double buffer image
				g.drawImage(m_dbi, 0, 0, 0);
			}
		}
		else
		{
			if (m_gameState != null)
			{
				if (m_use_catch)
				{
					try
					{
						m_gameState.Render(g);
					}
					catch (Throwable s)
					{
						s.printStackTrace();
					}
				}
				else
					m_gameState.Render(g);
			}
		}
		// Soft key labels are drawn last in both modes, so they sit on top of the game image.
		overlaySoftKeys(g);
	}

	// select key or 5 key
	public static boolean avk_ok(int key)
	{
		if (
			key == KEY_SELECT ||
			key == KEY_5
			)
			return true;
		else
			return false;
	}

	/**
	 * With m_flip_softkeys set, each setter writes the opposite side's label.
	 */
	public static void setRightSoftKey(String right)
	{
		if (m_flip_softkeys)
			softLeft = right;
		else
			softRight = right;
	}

	public static void setLeftSoftKey(String left)
	{
		if (m_flip_softkeys)
			softRight = left;
		else
			softLeft = left;
	}

	protected void overlaySoftKeys(Graphics g)
	{
		if (drawSoftKeys && softkeyFont != null)
		{
			// Undoing any translation and widening the clip to the full screen keeps a state's
			// leftover translate or clip from shifting or hiding the labels.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, Util.getScreenWidth(), Util.getScreenHeight());

			softkeyFont.getHeight();

			if (softLeft != null)
				softkeyFont.drawString(g, softLeft, 2, Util.getScreenHeight(), Graphics.BOTTOM | Graphics.LEFT);
			if (softRight != null)
				softkeyFont.drawString(g, softRight, Util.getScreenWidth()-2, Util.getScreenHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	// really usable screen height
	protected int getUsableHeight()
	{
		return (Util.getScreenHeight());
	}

	/**
	 * Monitor for Wait and Notify only; it does not guard the input queues.
	 */
	public static Object Mutex = new Object();

	public static void Wait()
	{
		synchronized(Mutex)
		{
			try
			{
				Mutex.wait(25);
				Thread.yield();
			}
			catch (Exception _e)
				{ }
		}
	}
	public static void Notify()
	{
		synchronized(Mutex)
		{
			Mutex.notify();
		}
	}

	//RESUME SOUND ON CANVAS FOCUS
	public static boolean resumeSoundRequest = false;
	/**
	 * 60 * 4000 = 240,000 ms, compared in run against curr - adTime.
	 */
	private final static long ADPERIOD = (60 * 4000); //every 4 minutes
	//end RESUME SOUND ON CANVAS FOCUS

	public static boolean skip_paint = false;
	public static void start_timer()
	{
		time_start = System.currentTimeMillis();
	}
	/**
	 * Prints the ms since the last start_timer or print_timer call, then restarts the measurement
	 * from now.
	 */
	public static void print_timer(String s)
	{
		long time_diff = System.currentTimeMillis() - time_start;

		time_start = System.currentTimeMillis();
		System.out.println(s + " : " + time_diff);
	}
	private static long time_start = 0;
	public static int p_event_x, p_event_y;
	public static boolean isGameplay()
	{
		// Always returns false.
		return  false;
	}

	public void run()
	{
		m_last_frame = System.currentTimeMillis();
		m_frametime = 50; // default
		while (!finished)
		{
			// The inner loop is one frame; the outer loop keeps the thread alive across pauses
			// until finished is set.
			while ((!systemPause) && (!finished))
			{
				// Display the ad interstitial every 4 minutes(240,000 milliseconds)
				long curr = System.currentTimeMillis();

				key_process();

				// The off-screen image is created lazily at the MIDlet's display size; this also
				// fills the values getDisplayWidth and getDisplayHeight return, which stay 0 until
				// then.
				if (m_use_double_buffer && m_dbi == null)
				{
					displayWidth 	= myMidlet.getDisplayWidth();
					displayHeight 	= myMidlet.getDisplayHeight();
					m_dbi   = Image.createImage(displayWidth,displayHeight);
					m_dbg   = m_dbi.getGraphics();
				}
				// With no current state, for example during a state switch or after an unknown
				// state name, the frame still repaints but skips sound, update and render.
				if (m_gameState != null)
				{
					Util.soundMainLoop();

					m_gameState.Update();
					if (m_use_double_buffer)
					{
						m_gameState.Render(m_dbg);
					}
				}

				//RESUME SOUND ON CANVAS FOCUS
				if (resumeSoundRequest)
				{
					// A pending sound resume waits, frame after frame, until MIDlet.paused is
					// false.
					if (!MIDlet.paused)
					{
						Util.resumeSound();
						resumeSoundRequest = false;
					}
				}
				//END RESUME SOUND ON CANVAS FOCUS

				resetReleasedKeys();

				repaint();
				serviceRepaints();

				long sleep_elapsed = System.currentTimeMillis() - m_last_frame;
				try
				{
					// Example: 30 ms after m_last_frame with m_frametime 50, the thread sleeps 20
					// ms; a frame that took 60 ms does not sleep.
					if (sleep_elapsed < m_frametime)
					{
						// ok to catch all outstanding interrupts now.
						Thread.sleep(m_frametime - sleep_elapsed);
					}
				}
				catch (Exception _e) {}

				// A negative elapsed time means the clock went backwards. It is added to
				// Util.m_timers[0], and m_last_frame is not moved back. Otherwise the next frame
				// is measured from now, after the sleep.
				if (sleep_elapsed < 0)
				{
					Util.m_timers[0] += sleep_elapsed;
					sleep_elapsed = 0;
				}
				// Example: m_last_frame 1000, measured 1030 (elapsed 30), then after the 20 ms
				// sleep the clock reads 1050, so the max gives 1050 as the next frame's start.
				m_last_frame = Math.max(m_last_frame + sleep_elapsed, System.currentTimeMillis());

				/* hide and show canvas to pause the game */
				if (uvPause)
				{
					// Running hideNotify then showNotify in turn pauses and resumes the state,
					// timers and sound in a single step.
					this.hideNotify();
					this.showNotify();
					uvTimer = System.currentTimeMillis();
					uvPause = false;
				}
				if(adTime == 0)
				{
					displayGreystripe();
				}
				
				// Example: adTime 10,000 and curr 250,001 gives 240,001 > 240,000, so
				// displayGreystripe runs and resets adTime.
				if((curr - adTime) > ADPERIOD)
				{
					displayGreystripe();
				}
			}
		}
		// Reached only after finished is set, so terminate here only waits and clears m_dbi and
		// m_gameState.
		terminate();
	}

	protected void hideNotify()
	{
		// The systemPause check makes repeated hide calls do nothing until showNotify runs.
		if (!systemPause)
		{
			resetKeys();
			Util.pauseTimer(0);
			// Timer 1 is paused only when Util.getTime(1) is not -1; showNotify applies the same
			// test when resuming.
			if (Util.getTime(1) != -1)
			{
				Util.pauseTimer(1);
			}
			if (m_gameState != null)
				m_gameState.Pause();
			systemPause = true;

			System.out.println("STOP SOUND");
			// The current sound id is saved before stopping so showNotify can restart it;
			// soundMainLoop runs right after so the stop takes effect during the pause.
			currSongPlaying = Util.getCurrSound();
			Util.stopSound();
			Util.soundMainLoop();
		}
	}
	protected void showNotify()
	{
		if (systemPause)
		{
		System.out.println("RESUME");
		// The saved sound restarts before keys and timers are reset.
		if (currSongPlaying!= -1)
		    Util.playSound(currSongPlaying, true, false);
			resetKeys();
			Util.resumeTimer(0);
			if (Util.getTime(1) != -1)
			{
				Util.resumeTimer(1);
			}
			if (m_gameState != null)
				m_gameState.Resume();
			systemPause = false;
		}
	}
	/**
	 * Builds a dense table spanning the smallest to largest code in keyMap so that lookupKey can
	 * replace a search with one array index.
	 */
	private void initKeyLookup()
	{
		if (keyLookup == null)
		{
			int min, max, i;

			min = max = keyMap[0];
			for (i=1;i<keyMap.length;i++)
			{
				min = Math.min(min, keyMap[i]);
				max = Math.max(max, keyMap[i]);
			}

			// Example: codes spanning -7..53 give 61 slots with offset 7, so code -6 lands in slot
			// 1.
			LOOKUPLENGTH = max - min + 1;

			LOOKUPOFFSET = -min;

			keyLookup = new int[LOOKUPLENGTH];
			for (i = 0; i < keyLookup.length; i++)
			{
				keyLookup[i] = KEY_INVALID;
			}

			for (i = 0; i < keyMap.length; i++)
			{
				// Where several KEY_* indices share one code, the highest index wins because later
				// writes overwrite earlier ones.
				keyLookup[keyMap[i] + LOOKUPOFFSET] = i;
			}
		}
	}
	private int lookupKey(int keycode)
	{
		int retval;

		if (keyLookup == null)
		{
			initKeyLookup();
		}

		// Codes outside the table's span, on either side, map to KEY_INVALID rather than throwing.
		if (LOOKUPOFFSET + keycode < keyLookup.length && LOOKUPOFFSET + keycode >= 0)
		{
			retval = keyLookup[LOOKUPOFFSET + keycode];
		}
		else
		{
			retval = KEY_INVALID;
		}

		return retval;
	}

	private int lookupGameAction(int keycode)
	{
		int i;
		// map directional pad game actions to KEY_UP .. KEY_SELECT
		int gameaction = 0;
		try
		{
			// If getGameAction throws, gameaction stays 0 and goes through the switch like any
			// other value.
			gameaction = getGameAction(keycode);
		}
		catch (Exception _e)
		{
		}

		switch (gameaction)
		{
			case UP: i=KEY_UP; break;
			case DOWN: i=KEY_DOWN; break;
			case LEFT: i=KEY_LEFT; break;
			case RIGHT: i=KEY_RIGHT; break;
			case FIRE: i=KEY_SELECT; break;
			default: i=KEY_INVALID; break;
		}

		return i;
	}

	//temp key buffers, to be called in run loop
	int []		v_KeyPressed	= new int[10];
	int []		v_KeyReleased	= new int[10];
	int			press_counter=0;
	int			release_counter=0;
	/**
	 * Copies of touch events waiting for key_process; the queue starts at 100 slots and doubles
	 * when full.
	 */
	MotionEvent[] events = new MotionEvent[100];
	int motionEventCounter = 0;
	// guards the queues above, which the UI thread fills and the game thread swaps
	private final Object inputLock = new Object();
	/**
	 * Set by resetKeys; makes key_process drop the rest of the current drain, then cleared at its
	 * end.
	 */
	boolean resetKey = false;
	String currState = "";
	private void key_process()
	{
		//process motion events
		MotionEvent[] tmpMotion;
		int temp_motionEventCounter;
		// Each queue is swapped for an empty one under the lock, so UI threads can keep appending
		// while this thread handles the taken events outside the lock.
		synchronized (inputLock)
		{
			tmpMotion = events;
			temp_motionEventCounter = motionEventCounter;
			events = new MotionEvent[100];
			motionEventCounter = 0;
		}

		for (int i = 0; i< temp_motionEventCounter && !resetKey; i++)
		{
			_onTouchEvent(tmpMotion[i]);
		}


		int tmp[], tm_length, tmp2[], tm_length2;
		synchronized (inputLock)
		{
			tmp = v_KeyPressed;
			tm_length = press_counter;
			v_KeyPressed = new int[10];
			press_counter=0;

			tmp2 = v_KeyReleased;
			v_KeyReleased = new int[10];
			tm_length2 = release_counter;
			release_counter=0;
		}

		// Touches run first, then presses, then releases. A key both pressed and released within
		// one frame is therefore still counted during that frame's Update and cleared afterwards
		// by resetReleasedKeys.
		for(int i=0; i<tm_length && !resetKey;i++)
		{
			_keyPressed(tmp[i]);
		}

		for(int i=0; i<tm_length2 && !resetKey;i++)
		{
			_keyReleased(tmp2[i]);
		}

		resetKey = false;

	}
	protected void keyPressed(int keyCode)
	{
		// The counter is reset only by key_process; a full queue doubles, so no code is lost
		// between two drains.
		synchronized (inputLock)
		{
			// Example: with 10 codes queued, the 11th press copies the queue into 20 slots before
			// storing.
			if (press_counter == v_KeyPressed.length)
				v_KeyPressed = java.util.Arrays.copyOf(v_KeyPressed, press_counter * 2);
			v_KeyPressed[press_counter++] = keyCode;
		}
	}
	protected void keyReleased(int keyCode)
	{
		synchronized (inputLock)
		{
			if (release_counter == v_KeyReleased.length)
				v_KeyReleased = java.util.Arrays.copyOf(v_KeyReleased, release_counter * 2);
			v_KeyReleased[release_counter++] = keyCode;
		}
	}
	/**
	 * Resolves a raw code to a KEY_* index, first through keyLookup and then through game actions,
	 * bumps its press count and forwards the index to the state; code -10 is ignored.
	 */
	protected void _keyPressed(int keyCode)
	{
		if (keyCode != -10)
		{
			int key;

			{
				key = lookupKey(keyCode);
				if (key == KEY_INVALID)
				{
					// Unmapped codes still reach the state, as KeyPressed(KEY_INVALID), after slot
					// 21 is updated.
					key = lookupGameAction(keyCode);
					if (key == KEY_INVALID)
					{
						// unmapped keys are tracked in slot 21
						keyPressedBuffer[21]++;
						keyReleasedBuffer[21] = false;
						if (m_gameState != null)
							try
							{ m_gameState.KeyPressed(key); }
							catch (Throwable s) {}
						return;
					}
				}
			}

			// A repeated press without a release keeps raising the count; only a release followed
			// by resetReleasedKeys, or resetKeys, sets it back to 0.
			keyPressedBuffer[key]++;
			keyReleasedBuffer[key] = false;
			if (m_gameState != null)
			{
				try
				{ m_gameState.KeyPressed(key); }
				catch (Throwable s)
				{
					s.printStackTrace();
				}
			}
		}
	}
	/**
	 * Mirrors _keyPressed: sets the release flag for the resolved index, or for slot 21 when
	 * unmapped, and forwards the index to the state; code -10 is ignored.
	 */
	protected void _keyReleased(int keyCode)
	{
		if (keyCode != -10)
		{
			int key;

			{
				key = lookupKey(keyCode);
				if (key == KEY_INVALID)
				{
					key = lookupGameAction(keyCode);
					if (key == KEY_INVALID)
					{
						keyReleasedBuffer[21] = true;
						if (m_gameState != null)
							try
							{ m_gameState.KeyReleased(key); }
							catch (Throwable s) {}
						return;
					}
				}
			}

			keyReleasedBuffer[key] = true;
			if (m_gameState != null)
				m_gameState.KeyReleased(key);
		}
	}

	// returns softkey id if user touches the bottom of the screen which indicates softkeys
	public int getTouchSoftkey(int x, int y)
	{
		int width = 0;
		int height = 0;

		if (softLeft != null && x > 0 && x < width && y > (Util.getScreenHeight() - height) && y < Util.getScreenHeight())
			return 1;
		else if (softRight != null && x > (Util.getScreenWidth()-width) && x < Util.getScreenWidth() && y > (Util.getScreenHeight() - height) && y < Util.getScreenHeight())
			return 2;
		else
			return 0;
	}
	/**
	 * Queues the right soft key's code as if pressed on the device; it is handled on the next
	 * frame's key_process.
	 */
	public void pressRSK(){
		keyPressed(keyMap[KEY_SOFTRIGHT]);
	}

	/**
	 * Slot 0 holds the last press, slot 1 the last drag and slot 2 the last release, each with its
	 * x, y and time in ms; pointerGesture compares slots 0 and 2.
	 */
	public static int[] px = new int [3], py = new int[3];
	public static long[] pt = new long[3];
	public boolean onTouchEvent(final MotionEvent event)
	{
	    try{
	        // Queues a copy of the event, which the platform recycles, for key_process on the
	        // game thread; a full queue doubles. Wait then holds the calling thread for up to
	        // 25 ms, or less if Notify is called.
	        synchronized (inputLock)
	        {
	            if (motionEventCounter == events.length)
	                events = java.util.Arrays.copyOf(events, motionEventCounter * 2);
	            // The loop grows the queue first so the slot index is always in range.
	            events[motionEventCounter++] = MotionEvent.obtain(event);
	        }

	        Wait();
	    }
	    catch(Exception e){
	        e.printStackTrace();
	    }

	    // Always reports the event as consumed, including when queuing failed.
	    return true;
	}
	
	public final void _onTouchEvent(MotionEvent event)
	{
	    try{
	        switch(event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            // Raw screen coordinates are shifted up by offsetByHeight; actions other than
	            // down, up and move are ignored.
	            pointerPressed((int)event.getRawX(), (int)event.getRawY()- offsetByHeight);
	            break;
	        case MotionEvent.ACTION_UP:
	            pointerReleased((int)event.getRawX(), (int)event.getRawY()- offsetByHeight);
	            break;
	        case MotionEvent.ACTION_MOVE:
	            pointerDragged((int)event.getRawX(), (int)event.getRawY() - offsetByHeight);
	            break;
	        }
	    }
	    catch(Exception e){
	        e.printStackTrace();
	    }
	}
	/**
	 * A touch that getTouchSoftkey places on a soft key area is turned into that key's code and
	 * queued like a key press; any other touch records slot 0 and sends POINTER_PRESSED to the
	 * state.
	 */
	protected void pointerPressed(int x, int y)
	{
		// overlaid soft keys
		if (getTouchSoftkey(x, y) == 1)
			keyPressed(keyMap[KEY_SOFTLEFT]);
		else if (getTouchSoftkey(x, y) == 2)
			keyPressed(keyMap[KEY_SOFTRIGHT]);
		else
		{
			px[0] = x;
			p_event_x = x;
			py[0] = y;
			p_event_y = y;
			pt[0] = System.currentTimeMillis();
			if (m_gameState != null)
				m_gameState.KeyPressed(POINTER_PRESSED);
		}
	}
	protected void pointerDragged(int x, int y)
	{
		px[1] = x;
		p_event_x = x;
		py[1] = y;
		p_event_y = y;
		pt[1] = System.currentTimeMillis();
		if (m_gameState != null)
			m_gameState.KeyPressed(POINTER_DRAGGED);
	}
	protected void pointerReleased(int x, int y)
	{
		px[2] = x;
		p_event_x = x;
		py[2] = y;
		p_event_y = y;
		pt[2] = System.currentTimeMillis();
		if (m_gameState != null)
			m_gameState.KeyPressed(POINTER_RELEASED);
	}
	/**
	 * Horizontal movement is tested before vertical, and both thresholds are strict. Example: dx
	 * 150, dy -200 gives KEY_RIGHT; dx 10, dy 20 held for 150 ms gives KEY_SELECT, and held for
	 * 300 ms gives -1.
	 */
	public static int pointerGesture(int key)
	{
		if (key == POINTER_RELEASED)
		{
			int dx = px[2] - px[0];
			int dy = py[2] - py[0];
			long dt = pt[2] - pt[0];
			if (dx > POINTER_GESTURE_PIXELS) // right
				return KEY_RIGHT;
			else if (dx < -POINTER_GESTURE_PIXELS) // left
				return KEY_LEFT;
			else if (dy > POINTER_GESTURE_PIXELS) // down
				return KEY_DOWN;
			else if (dy < -POINTER_GESTURE_PIXELS) // up
				return KEY_UP;
			else if (dt < POINTER_TAP_TIME) // tap
				return KEY_SELECT;
			else // down for a while, no movement
				return -1;
		}

		return -1;
	}
	/**
	 * Runs once per frame after Update, so a released key still reads as pressed during the frame
	 * in which it was released.
	 */
	private void resetReleasedKeys()
	{
		for (int i = 0; i < KEYBUFFERMAX; i++)
		{
			if (keyReleasedBuffer[i])
			{
				keyPressedBuffer[i] = 0;
				keyReleasedBuffer[i] = false;
			}
		}
	}
	/**
	 * Zeroes both key buffers, allocating them first if they are null, and flags key_process to
	 * drop queued input.
	 */
	private void resetKeys()
	{
		resetKey = true;

		if (keyPressedBuffer == null)
			keyPressedBuffer = new int[KEYBUFFERMAX]; //  defined/reset
		if (keyReleasedBuffer == null)
			keyReleasedBuffer = new boolean[KEYBUFFERMAX]; //  defined/reset
		for (int i = 0; i < KEYBUFFERMAX; i++)
		{
			keyPressedBuffer[i] = 0;
			keyReleasedBuffer[i] = false;
		}
	}

	/**
	 * key must be 0..KEYBUFFERMAX-1, and the buffers must already exist, which resetKeys in go
	 * ensures.
	 */
	public static boolean isKeyPressed(int key)
	{
		if(keyPressedBuffer[key] > 0)
			return true;
		else
			return false;
	}

	/********************************************
	 * Call Destroy
	 ********************************************/
	protected void terminate()
	{
		  // give sound threads time to finish.
		  try
		  {
			  // Waits 2 s, then drops the image and state; only the first call while finished is
			  // false stops sound and asks the MIDlet to destroy itself.
			  Thread.sleep(2000);
		  }
		  catch (Exception _e) { }

		  m_dbi = null;
		  m_gameState = null;

			if (!finished)
			{
				finished = true;

			  getProvider();

			  Util.stopSound();
			  Util.soundMainLoop();
			  myMidlet.RequestDestroy();
			}
	  }

	/**
	 * Set true by RequestStateChange for every state except gs_Intro.
	 */
	public boolean						m_playBGM;
	public static Font					softkeyFont;

	protected static boolean			drawSoftKeys = true;
	private static boolean			m_flip_softkeys = false;
	public long							bgmRetry;

	private static String				softLeft = null;
	private static String 			softRight = null;

	/**
	 * Points to the Engine most recently constructed or passed through init_Engine.
	 */
	public static Engine reference;

	public static String getAppProperty(String name)
	{
		// Needs myMidlet, which go sets; before that, myMidlet is null.
		return myMidlet.getAppProperty(name);
	}
	public static int MAKE_RGB(int r, int g, int b)
	{
		// Example: (255, 128, 0) gives 0xFF8000; components are added without masking, so each
		// must be 0..255 to stay within its own byte.
		return ((r << 16)+(g << 8)+(b << 0));
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h, int color)
	{
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}
	protected static MainMidlet					myMidlet = null;
	/**
	 * Covers KEY_* indices 0..19 plus slot 21, where unmapped keys are recorded.
	 */
	private static final int KEYBUFFERMAX = 22;

	public static boolean					isMenu = false;

	public static SavePrefs m_savedPrefs = new SavePrefs();
	public boolean				m_vfsActive;

	/**
	 * Set elsewhere to ask run for one hide and show cycle; run clears it and stamps uvTimer.
	 */
	public static boolean uvPause  = false;
	public static long uvTimer = -1;
	//UNLOCK DOWNLOADABLE PACKS

	public static int dlPack=0;

	protected static Util m_pProvider = null;

	public String m_OppName;
	public int m_fromMultiplayer;
	public int m_messageReceipts;
	public boolean m_mpWinner;
	public int m_multType;
	public int m_oppMultType;
	public boolean m_oppPlayAgain;
	public boolean m_stopOnDeath;
	public String m_randGameToJoin;
	public int m_colorPhaseIdx;
	public int m_colorLastIdx;
	public long m_finalOppScore;
	public String m_challengeASID;

	/**
	 * Builds the next state synchronously on the calling thread, and stateChange stays true while
	 * it does.
	 */
	public void RequestStateChange(String state_name) 
	{
				try
				{

				    stateChange = true;

				    repaint();

					serviceRepaints();
				    setRightSoftKey("");
				    setLeftSoftKey("");

				    System.out.println("canvas trying switch to "+state_name);
				    String currState = this.currState;
				    this.currState = state_name;
				    // The old state is unloaded before the new one is constructed, so the two
				    // never hold resources at the same time.
				    if( m_gameState!=null )
				    {
				    	m_gameState.unload();
				    	m_gameState = null;
				    }

				// An unrecognised name leaves m_gameState null, and run then skips update and
				// render until another switch.
				m_playBGM = true;

				//create current game state
				if( state_name.equals("gs_FTI"))
				m_gameState = new gs_FTI(this);
				else if( state_name.equals("gs_mainMenu"))
				m_gameState = new gs_mainMenu(this);
				else if (state_name.equals("Game"))
					m_gameState = new Game(this);
				else if (state_name.equals("Test"))
					m_gameState = new Test(this);
				else if (state_name.equals("gs_Intro"))
				{
					m_playBGM = false;
					m_gameState = new gs_Intro(this);				
				}
			}
			catch (Exception e) 
				{
					e.printStackTrace();
				}

			// Runs even if construction threw, so stateChange is always cleared and bgmRetry
			// restamped.
			bgmRetry = System.currentTimeMillis();
			stateChange = false;
	}


  public void RequestDestroy() {
	terminate();
  }

  public Object getAsset(String asset_name) {
	return null;
  }

  public Util getProvider()
  {
	  return m_pProvider;

  }

    /**
     * Each KEY_* value is both a keyMap index and a key buffer slot, so it must match keyMap's
     * order and stay below KEYBUFFERMAX.
     */
    public static final int	KEY_0	= 17;
    public static final int 	KEY_1	= 8;
    public static final int	KEY_2	= 9;
    public static final int  	KEY_3	= 10;
    public static final int	KEY_4	= 11;
    public static final int	KEY_5	= 12;
    public static final int	KEY_6	= 13;
    public static final int	KEY_7	= 14;
    public static final int	KEY_8	= 15;
    public static final int	KEY_9	= 16;
    public static final int	KEY_CLR = 7;
    public static final int	KEY_STAR= 18;
    public static final int	KEY_POUND= 19;
    public static final int	KEY_DOWN= 1;
    public static final int	KEY_LEFT= 2;
    public static final int	KEY_RIGHT= 3;
    public static final int	KEY_SELECT= 4;
    public static final int	KEY_SOFTLEFT = 5;
    public static final int	KEY_SOFTRIGHT = 6;
    public static final int	KEY_UP	= 0;
    //
    public static final int POINTER_GESTURE_PIXELS = 100;
    /**
     * Sent to the state's KeyPressed alongside KEY_* indices; values 100..102 stay clear of them.
     */
    public static final int POINTER_PRESSED = 100;
    public static final int POINTER_DRAGGED = 101;
    public static final int POINTER_RELEASED = 102;
    /**
     * Presses shorter than this many ms, with no move past POINTER_GESTURE_PIXELS, count as a tap.
     */
    public static final long POINTER_TAP_TIME = 200;

	public static MIDlet getMIDlet()
	{
		return myMidlet;
	}

	// splits off the first space-delimited word of sIn and returns it without spaces
	public String stringParse(StringBuffer sIn)
	{
		// Example: "move 3 4" returns "move" and leaves "3 4" in sIn.
		int idx = sIn.toString().indexOf(" ");
		String sTempString;
		// A leading space (idx 0) or no space at all returns the whole buffer unchanged and
		// empties it.
		if (idx > 0)
		{
			StringBuffer sTempSingle = new StringBuffer(sIn.toString().substring(0, idx + 1));
			sIn.delete(0, idx + 1);
			// Stepping i back after each delete keeps the character that slid into the removed
			// spot from being skipped.
			for (int i = 0; i < sTempSingle.length(); i++)
			{
				if (sTempSingle.charAt(i) == ' ')
				{
					sTempSingle.deleteCharAt(i);
					i--;
				}
			}
			sTempString = sTempSingle.toString();
			return sTempString;
		}
		sTempString = sIn.toString();
		sIn.setLength(0);
		return sTempString;
	}

	public void displayGreystripe()
	{
		// adTime is stamped before the MIDlet call, so run waits a full ADPERIOD before the next
		// call.
		adTime = System.currentTimeMillis();
		myMidlet.greystripeAd();
	}

	/**
	 * 0 until run first creates the double-buffer image.
	 */
	public static int getDisplayWidth()
	{
		return displayWidth;
	}

	public static int getDisplayHeight()
	{
		return displayHeight;
	}

	/**
	 * Written only by the game thread in run and drawn by paint; terminate sets it to null.
	 */
	public static Image m_dbi = null;

	public static boolean update = false;
}
