package galrinor.android.nn;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start: launches the game under Robolectric and replays taps on it.
 * mvn -B test -Dtest=PlayGame -Dtaps="x,y x,y ..." -Dpause=ms
 * After the launch and after each tap it writes the game's screen to target/screens/NN.png.
 */
@RunWith(GameRunner.class)
public class PlayGame {
	@Test
	public void play() throws IOException {
		long pause = Long.parseLong(System.getProperty("pause", "2000"));
		String taps = System.getProperty("taps", "").trim();
		File screens = new File("target/screens");
		screens.mkdirs();

		GameHost host = new GameHost();
		GameHost.waitFor(() -> false, pause);
		screenshot(new File(screens, "00.png"));
		int step = 0;
		for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
			String[] xy = tap.split(",");
			System.out.println("tap " + tap);
			host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			GameHost.waitFor(() -> false, pause);
			screenshot(new File(screens, String.format("%02d.png", ++step)));
		}
		host.close();
	}

	private static void screenshot(File file) throws IOException {
		// the game thread draws on: copies until two in a row agree, so that no frame is half drawn
		Bitmap shot = copy();
		for (int i = 0; i < 20; i++) {
			Bitmap again = copy();
			if (again.sameAs(shot)) {
				break;
			}
			shot = again;
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + file);
	}

	private static Bitmap copy() {
		Bitmap shot = Bitmap.createBitmap(Engine.m_dbi.getWidth(), Engine.m_dbi.getHeight(), Bitmap.Config.ARGB_8888);
		new Graphics(new android.graphics.Canvas(shot)).drawImage(Engine.m_dbi, 0, 0, 0);
		return shot;
	}
}
