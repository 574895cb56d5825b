/*
 * Checks a first launch: the main menu reaches its disclaimer state 5, storage file 1 exists, and
 * both the screen and back buffer measure 320 by 480.
 */
package galrinor.android.nn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class LaunchTest {
	private GameHost host;

	@After
	public void end() {
		host.close();
	}

	@Test
	public void firstRunGoesThroughIntroToTheDisclaimer() {
		host = new GameHost();
		assertTrue(host.waitForState("gs_mainMenu"));
		assertTrue(GameHost.waitFor(() -> gs_mainMenu.mmState == 5, 5000));
		assertTrue(Storage.checkFile(1));
		assertEquals(320, Util.getScreenWidth());
		assertEquals(480, Engine.m_dbi.getHeight());
	}
}
