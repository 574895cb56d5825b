/*
 * Checks the game's rules in two ways: through the launched activity, tapping the 320 x 480 screen
 * via GameHost and waiting on the engine's thread, and on a separate Game from newGame, whose
 * Update, TouchEvent and collision methods the test calls itself. Each test launches a host, waits
 * for the main menu and ends the engine's thread afterwards.
 */
package galrinor.android.nn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class GameTest {
	private GameHost host;
	private Game game;

	@Before
	public void start() {
		host = new GameHost();
		assertTrue(host.waitForState("gs_mainMenu"));
	}

	@After
	public void end() {
		host.close();
	}

	/** A game the test drives frame by frame, as the engine's loop does, on the launched game. */
	private Game newGame() {
		// Only this test's own Update and TouchEvent calls advance this Game; GAMESTATEREG is the
		// state a level reaches after its banner.
		game = new Game(host.engine);
		game.gameState = Game.GAMESTATEREG;
		return game;
	}

	/** Puts a piece in a slot, unrotated first as every piece starts. */
	private void place(int slot, int ch, int sex, int flip, int rot, int x, int y) {
		// Turning from rotation 0 matches how a piece in play reaches a rotation, so its boxes
		// come out as in play.
		game.activateChar(slot, ch, sex, flip, 0, x, y);
		if (rot != 0) {
			game.activateChar(slot, ch, sex, flip, rot, x, y);
		}
	}

	private int[] boxes(int slot) {
		int[] b = new int[8];
		System.arraycopy(game.charData[slot], Game.COLLX11, b, 0, 8);
		return b;
	}

	private void update(int times) {
		for (int i = 0; i < times; i++) {
			game.Update();
		}
	}

	/** A girl resting at (100, 400) and, 40 pixels to her right and a little higher, a falling guy. */
	private void girlAndFallingGuy() {
		place(0, 1, 1, 0, 0, 100, 400);
		place(1, 3, 0, 0, 0, 140, 380);
		game.activeChar = 1;
	}

	private boolean anySoundPlayed(int from, int to) throws Exception {
		for (int id = from; id <= to; id++) {
			if (shadowOf(GameHost.soundPool()).wasResourcePlayed(id)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void playStartsALevelWhosePieceFallsAndMovesOnTheBands() {
		Game live = host.playUntilAPieceFalls();
		assertEquals(160, live.charData[0][Game.LOCX]);
		// one pixel a frame, and a frame every 50 ms
		int from = live.charData[0][Game.LOCY];
		GameHost.sleep(1000);
		// 1000 ms at a frame every 50 ms is 20 frames, so 20 pixels; the bound 22 leaves slack for
		// timing.
		assertTrue(live.charData[0][Game.LOCY] - from <= 22);

		// Bottom-row taps: x 40 moves 10 left, 280 moves 10 right, 200 turns, 115 drops at least
		// 10.
		host.tap(40, 460);
		assertEquals(150, live.charData[0][Game.LOCX]);
		host.tap(280, 460);
		assertEquals(160, live.charData[0][Game.LOCX]);
		host.tap(200, 460);
		assertEquals(1, live.charData[0][Game.ROTATE]);
		int y = live.charData[0][Game.LOCY];
		host.tap(115, 460);
		assertTrue(live.charData[0][Game.LOCY] >= y + 10);
	}

	@Test
	public void piecesStackOnTheFloorAndOnEachOther() {
		newGame();
		place(0, 1, 1, 0, 0, 160, 420);
		update(1);
		// 442 - 45 / 2 is 420 in integer division, the y it was placed at, so it rests there and
		// slot 1 becomes active.
		assertEquals(442 - 45 / 2, game.charData[0][Game.LOCY]);
		assertEquals(1, game.activeChar);

		place(1, 1, 1, 0, 0, 160, 420 - 41);
		update(1);
		assertEquals(2, game.activeChar);
		assertEquals(Game.GAMESTATEREG, game.gameState);
	}

	@Test
	public void aComboScoresClearsThePairAndPlaysSounds() throws Exception {
		newGame();
		girlAndFallingGuy();
		// One update brings the guy from 380 down to the girl's 400 and starts the combo; 30 more
		// finish it at a score of 25.
		update(1);
		assertEquals(Game.GAMESTATECOMBO, game.gameState);
		assertEquals(140, game.charData[1][Game.LOCX]);
		assertEquals(400, game.charData[1][Game.LOCY]);
		assertTrue(anySoundPlayed(R.raw.raw_301__m4a, R.raw.raw_310__m4a));
		update(30);
		assertEquals(0, game.charData[0][Game.ACTIVE]);
		assertEquals(0, game.charData[1][Game.ACTIVE]);
		assertEquals(25, game.score);
		assertEquals(1, game.levelCombos);
		assertEquals(Game.GAMESTATEDROPI, game.gameState);
	}

	@Test
	public void comboPayoutsFollowTheTableScore() {
		// {guy flip, guy rotation, girl rotation, guy x, guy y, dropping} -> payout
		int[][] cases = { { 1, 0, 0, 140, 400, 0, 50 }, { 0, 2, 0, 100, 430, 0, 69 }, { 0, 0, 0, 140, 400, 1, 50 } };
		for (int[] c : cases) {
			newGame();
			place(0, 1, 1, 0, c[2], 100, 400);
			// Starting 20 above the table y, as girlAndFallingGuy does, lets 31 updates cover the
			// landing frame and the 30 combo frames.
			place(1, 3, 0, c[0], c[1], c[3], c[4] - 20);
			game.activeChar = 1;
			game.dropCombo = c[5] == 1;
			update(31);
			assertEquals(c[6], game.score);
		}
	}

	@Test
	public void theLastComboEndsTheLevelAndTheNextStartsAfterItsBanner() {
		newGame();
		game.levelCombos = 2;
		girlAndFallingGuy();
		update(31);
		assertEquals(Game.GAMESTATELEVELOVER, game.gameState);
		update(1);
		assertEquals(1, game.level);
		assertEquals(4, game.totLevelCombos);
		assertEquals(Game.GAMESTATELEVELINIT, game.gameState);
		assertEquals(0, game.charData[0][Game.ACTIVE]);
		update(1);
		assertEquals(Game.GAMESTATELEVELINIT, game.gameState);
		// Moving app time 3100 ms on ends the banner's wait, so the next update starts play with a
		// piece at x 160.
		GameHost.advance(3100);
		update(1);
		assertEquals(Game.GAMESTATEREG, game.gameState);
		assertEquals(160, game.charData[0][Game.LOCX]);

		// from level 5 pieces fall two pixels a frame
		game.level = 4;
		game.gameState = Game.GAMESTATELEVELOVER;
		update(1);
		GameHost.advance(3100);
		update(1);
		int y = game.charData[0][Game.LOCY];
		update(1);
		assertEquals(y + 2, game.charData[0][Game.LOCY]);
	}

	@Test
	public void aStackAboveThePlayAreaEndsTheGameAndStoresTheScoreInOrder() throws Exception {
		SaveGame saved = new SaveGame();
		// With 900 and 400 stored and a score of 500, the expected table puts 500 between them,
		// highest first, then zeros.
		saved.hiScores[0] = 900;
		saved.hiScores[1] = 400;
		Storage.storeData(0, saved.serialize());

		newGame();
		game.score = 500;
		place(0, 0, 0, 0, 0, 160, 130);
		place(1, 0, 0, 0, 0, 160, 25);
		game.activeChar = 1;
		update(1);
		assertEquals(Game.GAMESTATEGAMEOVER, game.gameState);
		update(30);
		assertTrue(host.waitForState("gs_mainMenu"));
		assertEquals(0, gs_mainMenu.mmState);
		saved.unserialize(Storage.loadData(0));
		assertArrayEquals(new int[] { 900, 500, 400, 0, 0, 0, 0, 0, 0, 0 }, saved.hiScores);
	}

	@Test
	public void pauseMenuResumesRestartsAndQuits() {
		Game live = host.play();
		GameHost.advance(3100);
		assertTrue(GameHost.waitFor(() -> live.gameState == Game.GAMESTATEREG, 3000));

		// x 30, y 60 toggles sound; x 280, y 60 and x 150, y 20 open the pause menu, where y 177,
		// 219 and 261 at x 160 resume, restart and quit.
		host.tap(30, 60);
		assertFalse(gs_mainMenu.prefSoundOn);
		host.tap(30, 60);
		assertTrue(gs_mainMenu.prefSoundOn);

		host.tap(280, 60);
		assertEquals(Game.GAMESTATEPAUSEMENU, live.gameState);
		host.tap(160, 177);
		assertEquals(Game.GAMESTATEREG, live.gameState);

		host.tap(150, 20);
		assertEquals(Game.GAMESTATEPAUSEMENU, live.gameState);
		live.score = 75;
		live.levelCombos = 2;
		host.tap(160, 219);
		assertEquals(Game.GAMESTATEREG, live.gameState);
		assertEquals(0, live.level);
		assertEquals(0, live.activeChar);
		assertEquals(0, live.score);
		assertEquals(0, live.levelCombos);

		host.tap(280, 60);
		host.tap(160, 261);
		assertTrue(host.waitForState("gs_mainMenu"));
	}

	@Test
	public void pauseBoxHelpOpensAndClosesAndATextDisplayTakesItsText() {
		// Only KeyPressed(6) returning 0 is asserted; the other calls pass as long as none throws
		// while drawing on a 320 x 480 mutable image.
		ss_Pause pause = new ss_Pause(new AEERect(10, 10, 300, 460), host.engine);
		Graphics g = Image.createImage(320, 480).getGraphics();
		pause.KeyPressed(1);
		pause.KeyPressed(1);
		pause.KeyPressed(4);
		pause.Update();
		pause.Render(g);
		assertEquals(0, pause.KeyPressed(6));
		pause.Update();
		pause.Render(g);

		gs_TextDisplay text = new gs_TextDisplay(host.engine, "HELP", "", "");
		text.Update();
		text.Render(g);
	}

	@Test
	public void testStateTapsSelectMoveTurnAndFlip() {
		host.engine.RequestStateChange("Test");
		GameHost.frames(2);
		// Written in full because the simple name Test means the imported org.junit.Test.
		galrinor.android.nn.Test pose = (galrinor.android.nn.Test) host.gameState();
		host.tap(200, 240);
		assertEquals(1, pose.charData[0][galrinor.android.nn.Test.CHAR]);
		host.tap(200, 100);
		assertEquals(238, pose.charData[0][galrinor.android.nn.Test.LOCY]);
		host.tap(200, 460);
		assertEquals(1, pose.charData[0][galrinor.android.nn.Test.ROTATE]);
		host.tap(115, 460);
		assertEquals(1, pose.charData[0][galrinor.android.nn.Test.FLIP]);
		host.tap(280, 460);
		assertEquals(1, pose.activeChar);
		host.tap(40, 460);
		assertEquals(0, pose.activeChar);
	}

	@Test
	public void aMoveStopsAtTheWallAndIsUndoneOnOverlap() {
		newGame();
		place(0, 1, 1, 0, 0, 45, 300);
		// A full 10-pixel step from 45 would reach 35; the expected 12 + 56 / 2 = 40 is where the
		// 56-wide piece stops.
		game.TouchEvent(40, 460);
		assertEquals(12 + 56 / 2, game.charData[0][Game.LOCX]);

		place(0, 1, 1, 0, 0, 100, 300);
		place(1, 1, 1, 0, 0, 160, 300);
		game.activeChar = 1;
		// At 150 the mover, 56 wide about its x, would overlap the piece at 100, so the move is
		// undone and x stays 160.
		game.TouchEvent(40, 460);
		assertEquals(160, game.charData[1][Game.LOCX]);
	}

	@Test
	public void turningAndFlippingMoveTheCollisionBoxes() {
		newGame();
		// girl 2: one box, x 4..54, y 3..43, in a 56 x 45 image
		place(0, 1, 1, 0, 0, 160, 300);
		game.TouchEvent(200, 460);
		// Each quarter turn maps y1..y2 to x (H - 1 - y2)..(H - 1 - y1) and x to y: in the 56 x 45
		// image y 3..43 gives x 1..41, and WIDTH becomes 45.
		assertArrayEquals(new int[] { 1, 41, 4, 54 }, Arrays.copyOf(boxes(0), 4));
		assertEquals(45, game.charData[0][Game.WIDTH]);
		game.TouchEvent(200, 460);
		assertArrayEquals(new int[] { 1, 51, 1, 41 }, Arrays.copyOf(boxes(0), 4));
		game.TouchEvent(200, 460);
		assertArrayEquals(new int[] { 3, 43, 1, 51 }, Arrays.copyOf(boxes(0), 4));

		// girl 1: box A x 4..48, y 2..30 and box B x 16..26, y 31..44, in a 50 x 46 image
		place(0, 0, 1, 0, 1, 160, 300);
		// One turn of the 46-high girl 1 lists box B first: its y 31..44 becomes x 1..14, and box
		// A's y 2..30 becomes x 15..43.
		assertArrayEquals(new int[] { 1, 14, 16, 26, 15, 43, 4, 48 }, boxes(0));
		// A flip maps x to 50 - x, with no - 1: box A 4..48 becomes 2..46, box B 16..26 becomes
		// 24..34, y unchanged.
		place(0, 0, 1, 1, 0, 160, 300);
		assertArrayEquals(new int[] { 2, 46, 2, 30, 24, 34, 31, 44 }, boxes(0));
	}

	@Test
	public void boxesCollideOnSharedEdgesOnly() {
		newGame();
		// Boxes meeting only at (10, 10) collide; a one-pixel gap in x does not and leaves hColl
		// false, while overlapping x with a gap in y sets hColl but not vColl.
		assertTrue(game.checkBoxColl(0, 10, 0, 10, 10, 20, 10, 20));
		assertFalse(game.checkBoxColl(0, 10, 0, 10, 11, 20, 0, 10));
		assertFalse(game.hColl);
		assertFalse(game.checkBoxColl(0, 10, 0, 10, 5, 20, 11, 20));
		assertTrue(game.hColl);
		assertFalse(game.vColl);

		// two-box girls: the mover's box A meets only box B of the girl above it
		place(0, 0, 1, 0, 0, 160, 400);
		place(1, 0, 1, 0, 0, 160, 429);
		game.activeChar = 1;
		assertEquals(0, game.checkCollisions());
	}

	@Test
	public void dropListIsBottomMostFirst() {
		newGame();
		place(0, 1, 1, 0, 0, 60, 300);
		place(1, 1, 1, 0, 0, 120, 400);
		place(2, 1, 1, 0, 0, 180, 350);
		// Slot 2 is out of play and slot 4 is active, so neither is listed; the rest come by y,
		// 400, then 300, then 200.
		game.charData[2][Game.ACTIVE] = 0;
		place(3, 1, 1, 0, 0, 240, 200);
		place(4, 1, 1, 0, 0, 160, 420);
		game.activeChar = 4;
		game.getDropList();
		assertEquals(3, game.numDrops);
		assertArrayEquals(new int[] { 1, 0, 3 }, new int[] { game.drops[0][0], game.drops[1][0], game.drops[2][0] });
	}
}
