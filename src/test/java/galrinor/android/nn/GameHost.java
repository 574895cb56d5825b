package galrinor.android.nn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the Android host for the game, as the start does: launches MainMidlet on the 320x480
 * layout, makes the surface that Robolectric never makes, and delivers touches to the Engine.
 */
class GameHost {
	final ActivityController<MainMidlet> controller;
	final MainMidlet midlet;
	final Engine engine;

	GameHost() {
		// as a new process starts: no surface yet, no back buffer, no interstitial shown
		Canvas.bSurfaceCreated = false;
		Engine.m_dbi = null;
		Engine.adTime = 0;
		controller = Robolectric.buildActivity(MainMidlet.class).setup();
		midlet = controller.get();
		engine = (Engine) midlet.findViewById(R.id.enginecontainer);
		engine.surfaceCreated(engine.getHolder());
	}

	/** Ends the activity as the platform does, then waits for the engine's thread to end. */
	void destroy() {
		controller.pause().stop().destroy();
		close();
	}

	/** Ends the engine's thread, so that it leaves the next run's statics alone. */
	void close() {
		engine.finished = true;
		waitFor(() -> engine.m_gameState == null, 5000);
	}

	String state() {
		return engine.currState;
	}

	AppState gameState() {
		return engine.m_gameState;
	}

	/** Lets the game run, the UI thread included, until the condition holds; false on timeout. */
	static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(20);
		}
		return false;
	}

	boolean waitForState(String name) {
		return waitFor(() -> name.equals(state()), 10000);
	}

	/** Lets the game thread run a few frames. */
	static void frames(int count) {
		sleep(count * 60L);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the app timer on, as if that much time had gone by. */
	static void advance(long ms) {
		Util.m_timers[0] -= ms;
	}

	/** A touch down and up; returns once the game has taken both and drawn a frame after them. */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		waitFor(() -> engine.motionEventCounter == 0, 3000);
		frames(2);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		engine.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Waits for this run's disclaimer; the static mmState may still hold the last run's 5. */
	void waitForDisclaimer() {
		assertTrue(waitFor(() -> gameState() instanceof gs_mainMenu && gs_mainMenu.mmState == 5, 10000));
		frames(2);
	}

	/** From the first run's disclaimer, through I AGREE, the logo and the title, to the menu. */
	void agreeToMenu() {
		waitForDisclaimer();
		tap(20, 460);
		waitOutLogoAndTitle();
	}

	/** Lets the logo's and the title's 3 s go by, up to the menu. */
	void waitOutLogoAndTitle() {
		assertTrue(waitFor(() -> gs_mainMenu.mmState == 6, 10000));
		advance(3100);
		assertTrue(waitFor(() -> gs_mainMenu.mmState == 7, 5000));
		advance(3100);
		assertTrue(waitFor(() -> gs_mainMenu.mmState == 0, 5000));
		frames(2);
	}

	/** From the first run's disclaimer to a game, started by the menu's PLAY. */
	Game play() {
		agreeToMenu();
		tap(160, 177);
		assertTrue(waitForState("Game"));
		return (Game) gameState();
	}

	/** From the disclaimer to a game whose level has begun and whose first piece is falling. */
	Game playUntilAPieceFalls() {
		Game live = play();
		assertEquals(Game.GAMESTATELEVELINIT, live.gameState);
		advance(3100);
		assertTrue(waitFor(() -> live.charData[0][Game.ACTIVE] == 1, 3000));
		int spawned = live.charData[0][Game.LOCY];
		assertTrue(waitFor(() -> live.charData[0][Game.LOCY] > spawned, 3000));
		return live;
	}

	/** The SoundManager's pool, whose shadow tells what was played. */
	static SoundPool soundPool() throws Exception {
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		return (SoundPool) pool.get(null);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
