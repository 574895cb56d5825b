/*
 * Checks the game against the Android host: the intro's music, a game frozen across pause and stop
 * and resumed after restart, key and volume handling, timer resume and the ad views. Each test
 * launches a host, waits for the main menu and ends the engine's thread afterwards.
 */
package galrinor.android.nn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.adwhirl.AdWhirlLayout;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class LifecycleTest {
	private GameHost host;

	@Before
	public void start() {
		host = new GameHost();
		assertTrue(host.waitForState("gs_mainMenu"));
	}

	@After
	public void end() {
		host.close();
	}

	@Test
	public void theIntroStartsTheMusicLoop() throws Exception {
		assertTrue(shadowOf(GameHost.soundPool()).wasResourcePlayed(R.raw.raw_300__m4a));
	}

	@Test
	public void aGameFrozenByPauseAndStopGoesOnAfterRestartAndResumeWithTheSameEngine() {
		Game live = host.playUntilAPieceFalls();

		// onPause sets MIDlet.paused; app time must then stand still across 1.5 s of real time.
		host.controller.pause().stop();
		assertTrue(MIDlet.paused);
		assertTrue(Util.isTimerPaused(0));
		long frozen = Util.getAppTime();
		GameHost.sleep(1500);
		assertEquals(frozen, Util.getAppTime());
		int stopped = live.charData[0][Game.LOCY];

		// The restarted activity keeps the same Engine view, and app time and the falling piece
		// move on again.
		host.controller.restart().resume();
		assertSame(host.engine, host.midlet.findViewById(R.id.enginecontainer));
		assertTrue(GameHost.waitFor(() -> Util.getAppTime() > frozen + 100, 3000));
		assertTrue(GameHost.waitFor(() -> live.charData[0][Game.LOCY] > stopped, 3000));

		host.destroy();
		assertTrue(host.engine.finished);
		assertNull(MainMidlet.ash);
	}

	@Test
	public void volumeBackAndMappedKeysReachTheGame() {
		AudioManager audio = (AudioManager) host.midlet.getSystemService(Context.AUDIO_SERVICE);
		// From volume 5, one raise and one lower sent as key events give 6, then 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		host.midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		host.midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Each G press adds one to the KEY_LEFT count, so 12 presses give 12; BACK reaches
		// KEY_SOFTRIGHT, and D holds KEY_SELECT until released.
		for (int i = 0; i < 12; i++) {
			host.midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_G));
		}
		host.midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D));
		GameHost.frames(3);
		assertEquals(12, Engine.keyPressedBuffer[Engine.KEY_LEFT]);
		assertTrue(Engine.isKeyPressed(Engine.KEY_SOFTRIGHT));
		assertTrue(Engine.isKeyPressed(Engine.KEY_SELECT));
		host.midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D));
		GameHost.frames(3);
		assertFalse(Engine.isKeyPressed(Engine.KEY_SELECT));
	}

	@Test
	public void resumingAllTimersLeavesATimerResetWhilePausedRunning() {
		// A timer reset while all timers are paused must read under a second once they resume.
		Util.pauseAllTimers();
		Util.resetTimer(0);
		Util.resumeAllTimers();
		long time = Util.getTime(0);
		assertTrue(time >= 0 && time < 1000);
	}

	@Test
	public void theFirstFrameAsksForAnInterstitialAndTheBannerSitsInTheLayout() {
		// The first frame sets Engine.adTime; the main layout's last child must become an
		// AdWhirlLayout.
		assertTrue(GameHost.waitFor(() -> Engine.adTime != 0, 3000));
		ViewGroup main = (ViewGroup) host.midlet.findViewById(R.id.main);
		assertTrue(GameHost.waitFor(() -> main.getChildAt(main.getChildCount() - 1) instanceof AdWhirlLayout, 3000));
	}
}
