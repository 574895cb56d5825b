/*
 * Drives the main menu through GameHost under Robolectric. Each test starts a host, taps screen
 * points, then waits on or reads gs_mainMenu.mmState, the live gs_mainMenu and Storage. Two tests
 * destroy the host and start a new one to check that saved data outlives a restart. One test uses
 * Storage with no host at all.
 */
package galrinor.android.nn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(GameRunner.class)
public class MenuTest {
	private GameHost host;

	@After
	public void end() {
		// The storage test never creates a host, so host can be null here.
		if (host != null) {
			host.close();
		}
	}

	private gs_mainMenu menu() {
		return (gs_mainMenu) host.gameState();
	}

	@Test
	public void agreeingIsStoredAndLaterRunsSkipTheDisclaimer() throws Exception {
		host = new GameHost();
		host.agreeToMenu();
		// Agreeing leaves the menu in state 0 and writes page 0, where saveGame reads 2. The
		// second host must then skip the disclaimer and reach state 6 by itself.
		assertEquals(0, gs_mainMenu.mmState);
		SaveGame saved = new SaveGame();
		saved.unserialize(Storage.loadData(0));
		assertEquals(2, saved.saveGame);

		host.destroy();
		host = new GameHost();
		assertTrue(host.waitForState("gs_mainMenu"));
		assertTrue(GameHost.waitFor(() -> gs_mainMenu.mmState == 6, 5000));
	}

	@Test
	@Config(qualifiers = "w320dp-h640dp-mdpi")
	public void onATallerScreenIAgreeIsTakenAtTheBottom() {
		host = new GameHost();
		host.waitForDisclaimer();
		// The qualifiers give a 640-pixel-tall screen at mdpi, so I Agree sits near its bottom, at
		// y 620.
		host.tap(20, 620);
		assertTrue(GameHost.waitFor(() -> gs_mainMenu.mmState == 6, 5000));
	}

	@Test
	public void noAtTheDisclaimerClosesTheApp() {
		host = new GameHost();
		host.waitForDisclaimer();
		host.tap(300, 460);
		assertTrue(GameHost.waitFor(() -> host.midlet.isFinishing(), 6000));
		assertTrue(SoundManager.isCleaned());
		assertTrue(host.engine.finished);
	}

	@Test
	public void menuTapsReachEachScreenAndBack() {
		host = new GameHost();
		host.agreeToMenu();
		host.tap(160, 222);
		assertEquals(1, gs_mainMenu.mmState);
		host.tap(160, 222);
		assertEquals(0, gs_mainMenu.mmState);
		host.tap(160, 267);
		assertEquals(8, gs_mainMenu.mmState);
		host.tap(160, 100);
		assertEquals(0, gs_mainMenu.mmState);

		host.tap(160, 440);
		assertEquals(9, gs_mainMenu.mmState);
		// Thirteen taps step privacyCnt from 1 to 13 while staying in state 9; the fourteenth goes
		// back to state 0.
		for (int page = 1; page <= 13; page++) {
			host.tap(300, 470);
			assertEquals(page, menu().privacyCnt);
		}
		assertEquals(9, gs_mainMenu.mmState);
		host.tap(300, 470);
		assertEquals(0, gs_mainMenu.mmState);

		host.tap(160, 177);
		assertTrue(host.waitForState("Game"));
	}

	@Test
	public void exitClosesTheApp() {
		host = new GameHost();
		host.agreeToMenu();
		host.tap(160, 312);
		assertTrue(GameHost.waitFor(() -> host.midlet.isFinishing(), 6000));
	}

	@Test
	public void highScoreOutlivesARestart() {
		host = new GameHost();
		Game game = host.play();
		game.score = 1234;
		game.checkHighScores();

		host.destroy();
		host = new GameHost();
		host.waitOutLogoAndTitle();
		host.tap(160, 222);
		assertEquals(1, gs_mainMenu.mmState);
		assertEquals(1234, menu().sg.hiScores[0]);
	}

	@Test
	public void pagesMapToNumberedRecordsInStoresOfFifteen() throws Exception {
		Robolectric.buildActivity(MainMidlet.class).create();
		assertFalse(Storage.checkFile(31));
		byte[] data = { 7, 8, 9 };
		assertTrue(Storage.storeData(31, data));
		assertTrue(Storage.checkFile(31));
		// Page 31 lands in store rms2 as record 2.
		assertArrayEquals(data, RecordStore.openRecordStore("rms2", false).getRecord(2));
		assertArrayEquals(data, Storage.loadData(31));

		assertTrue(Storage.storeInt(16, 300));
		assertEquals(300, Storage.loadInt(16));
		Storage.storeData(17, new byte[] { 1, 2 });
		// A page holding only two bytes reads back as -1 from loadInt.
		assertEquals(-1, Storage.loadInt(17));
	}
}
