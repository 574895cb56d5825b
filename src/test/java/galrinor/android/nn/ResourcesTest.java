/*
 * Checks that resource ids, the file table, and the fonts and images built from it load in the
 * shapes the game reads. Ids resolve to their entry names, the table has 160 entries, and font
 * widths and frame counts follow the slice data that tools/MakeRes writes.
 */
package galrinor.android.nn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GameRunner.class)
public class ResourcesTest {
	private GameHost host;

	@After
	public void end() {
		// Every test here sets host, so no null check is needed.
		host.close();
	}

	@Test
	public void apkIdsAreThoseOfR() {
		host = new GameHost();
		Resources res = host.midlet.getResources();
		assertEquals("main", res.getResourceEntryName(R.layout.main));
		assertTrue(host.midlet.findViewById(R.id.main) instanceof FrameLayout);
		assertEquals("raw_5__bin", res.getResourceEntryName(R.raw.raw_5__bin));
		assertEquals(res.getString(R.string.version), host.midlet.getAppProperty("version"));
	}

	@Test
	public void fileTableFontsAndImagesLoadAsTheGameUsesThem() {
		host = new GameHost();
		assertTrue(host.waitForState("gs_mainMenu"));
		assertEquals(160, FS.fileTable.length);

		String format = (String) FS.getMeta(127, 0);
		ImageSlice slice = FS.getImageSlice(127);
		assertTrue(format.contains("A") && format.contains("z") && format.contains("9"));
		assertEquals(format.length(), slice.m_numframes);
		Font font = Util.getFont(127);
		// MakeRes caps glyph strips at 21 pixels tall.
		assertEquals(21, font.getHeight());
		int a = slice.frameData(format.indexOf('A'))[2];
		int b = slice.frameData(format.indexOf('B'))[2];
		// Each glyph advances by its slice width, which is index 2 of its frame data, plus one
		// pixel.
		assertEquals(a + 1 + b + 1, font.stringWidth("AB"));

		assertEquals(4, Util.getImage(113).getNumFrames());
		assertEquals(2, Util.getImage(114).getNumFrames());

		// girl 1 facing N and E: a turned piece swaps width and height
		GImage north = Util.getImage(7);
		GImage east = Util.getImage(8);
		assertEquals(north.getWidth(), east.getHeight());
		assertEquals(north.getHeight(), east.getWidth());
	}
}
