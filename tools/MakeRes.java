// Makes the game's placeholder art, sounds and file table in res/ (run from the project's root:
// java tools/MakeRes.java). Every image is one plain solid shape; fonts are glyph strips drawn
// from DejaVu Sans Bold; sounds are short plain tones.
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import javax.imageio.ImageIO;

/**
 * Writes every id from 0 to 159 under res/raw before metainfo indexes them, plus an icon copy and
 * four drawables. font and frames also append entries to meta as they go.
 */
public class MakeRes {
	static final String RAW = "res/raw/";
	static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.,:;!?'\"-/()&%+#@*";
	// Game.charCollisions: per piece, box count then x1, x2, y1, y2 of boxes A and B (girls 0-8, guys 10-13)
	static final int[][] BOXES = {
		{2, 4, 48, 2, 30, 16, 26, 31, 44}, {1, 4, 54, 3, 43}, {2, 13, 31, 4, 44, 4, 34, 45, 55},
		{1, 4, 37, 10, 56}, {2, 24, 39, 4, 54, 12, 38, 55, 64}, {2, 44, 60, 4, 35, 19, 60, 36, 51},
		{1, 14, 49, 12, 47}, {2, 6, 26, 4, 38, 8, 33, 39, 60}, {1, 8, 27, 4, 104}, null,
		{1, 8, 25, 0, 104}, {2, 46, 62, 0, 42, 0, 62, 42, 54}, {2, 21, 40, 0, 47, 2, 38, 48, 57},
		{1, 8, 28, 0, 74} };
	/**
	 * Holds the meta entries of fonts and frame strips in call order; metainfo appends it whole
	 * after the file table.
	 */
	static final ByteArrayOutputStream meta = new ByteArrayOutputStream();
	static final DataOutputStream metaOut = new DataOutputStream(meta);
	static Font base;

	public static void main(String[] args) throws Exception {
		// base must be set before font or button runs, and createFont throws if nothing is at this
		// fixed path.
		base = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"));
		for (int id = 0; id < 3; id++)
			Files.write(Paths.get(RAW + "raw_" + id + "__mid.mid"), midi(60 + id * 4));
		// Id 300 is a one-second tone at 220 Hz. Ids 301 to 310 last 0.3 seconds each and rise 55
		// Hz a step, so 310 is at 770 Hz.
		for (int id = 300; id <= 310; id++)
			Files.write(Paths.get(RAW + "raw_" + id + "__m4a.wav"), tone(id == 300 ? 1.0 : 0.3, 220 + (id - 300) * 55));
		font(3, 16); font(4, 12); font(126, 14); font(127, 17);
		png(5, shape(200, 120, 0xE0A030, true)); png(6, shape(280, 120, 0xC04060, false));
		// Girl k takes ids 7 + 8k to 14 + 8k, so girls fill 7 to 78 and guys fill 79 to 110.
		// BOXES[9] is null and never read.
		for (int k = 0; k < 9; k++) pieces(7 + k * 8, BOXES[k], Color.HSBtoRGB(0.83f + k * 0.03f, 0.6f, 1f));
		for (int k = 0; k < 4; k++) pieces(79 + k * 8, BOXES[10 + k], Color.HSBtoRGB(0.45f + k * 0.06f, 0.7f, 1f));
		for (int id : new int[] {111, 138}) png(id, shape(320, 480, 0x203040, false));
		for (int id : new int[] {123, 158}) png(id, shape(320, 480, 0x303A28, false));
		for (int id : new int[] {134, 141}) png(id, shape(320, 480, 0x402828, false));
		for (int id : new int[] {135, 142}) png(id, shape(320, 480, 0x283848, false));
		for (int page = 0; page < 14; page++) png(143 + page, shape(320, 480, Color.HSBtoRGB(page / 14f, 0.5f, 0.3f), false));
		png(112, button(60, 20, 0x606060, "< >"));
		frames(113, 4, 8, 8, 0xB0B0B0); frames(114, 2, 8, 6, 0x909090); frames(115, 2, 6, 8, 0x909090);
		png(116, button(36, 24, 0x4060C0, "PAUSE")); png(117, button(50, 26, 0x4060C0, "BACK"));
		png(118, shape(160, 120, 0xFF4040, true)); png(119, shape(160, 120, 0xFFA040, true)); png(120, shape(160, 120, 0xFFFF40, true));
		png(121, button(32, 30, 0x803030, "OFF")); png(122, button(32, 30, 0x308030, "ON"));
		png(124, shape(260, 100, 0xA03080, false)); png(125, shape(260, 100, 0x3080A0, false));
		for (int m = 0; m < 6; m++) png(128 + m, shape(180, 50, Color.HSBtoRGB(m / 6f, 0.8f, 0.9f), false));
		png(136, shape(160, 96, 0xE0A030, true)); png(137, shape(220, 96, 0xC04060, false));
		png(139, shape(200, 80, 0xA03080, false)); png(140, shape(200, 80, 0x3080A0, false));
		png(157, button(60, 30, 0x4060C0, "NEXT")); png(159, shape(140, 40, 0xE04040, false));
		// Must follow png(5), whose file it copies.
		Files.copy(Paths.get(RAW + "raw_5__bin.png"), Paths.get(RAW + "raw_icon_png.png"), StandardCopyOption.REPLACE_EXISTING);
		String[] drawables = {"bkgd", "blank", "frogger_logo_240", "frogger_plus_800x480"};
		for (int i = 0; i < 4; i++) ImageIO.write(shape(16, 16, 0x404040 + i * 0x303030, false), "png", new File("res/drawable/" + drawables[i] + ".png"));
		// Must come last: it takes the size of each of the 160 raw files, and Files.size throws on
		// any missing one. It also writes out meta, which must already hold every entry.
		metainfo();
	}

	static void metainfo() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		// The header is 0, the entry count 160, 0, then the byte length of meta.
		out.writeInt(0); out.writeInt(160); out.writeInt(0); out.writeInt(meta.size());
		int offset = 0;
		for (int id = 0; id < 160; id++) {
			int length = (int) Files.size(rawFile(id));
			out.writeInt(id); out.writeInt(offset); out.writeInt(length); out.writeInt(0);
			// Offsets run on as if the files sat end to end in id order: if ids 0 and 1 are 50 and
			// 70 bytes long, id 2 starts at 120.
			offset += length;
		}
		out.write(meta.toByteArray());
		Files.write(Paths.get(RAW + "raw_metainfo_bin.bin"), b.toByteArray());
	}

	static Path rawFile(int id) {
		String name = id < 3 ? "__mid.mid" : "__bin.png";
		return Paths.get(RAW + "raw_" + id + name);
	}

	static void png(int id, BufferedImage img) throws IOException {
		ImageIO.write(img, "png", rawFile(id).toFile());
	}

	static BufferedImage shape(int w, int h, int rgb, boolean oval) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		// Fills the whole canvas. Outside an oval, the pixels stay transparent, because a new ARGB
		// image starts at zero.
		if (oval) g.fillOval(0, 0, w, h); else g.fillRect(0, 0, w, h);
		return img;
	}

	static BufferedImage button(int w, int h, int rgb, String word) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRoundRect(0, 0, w, h, 8, 8);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(base.deriveFont(w < 40 ? 8f : 11f));
		g.setColor(Color.WHITE);
		FontMetrics fm = g.getFontMetrics();
		// Centres the word. x leaves equal room on both sides, and a baseline at (h + ascent -
		// descent) / 2 puts the text's middle at h / 2.
		g.drawString(word, (w - fm.stringWidth(word)) / 2, (h + fm.getAscent() - fm.getDescent()) / 2);
		return img;
	}

	// a frame strip: frame f is one square, a shade darker than the one before
	static void frames(int id, int count, int w, int h, int rgb) throws IOException {
		BufferedImage img = new BufferedImage(w * count, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		for (int f = 0; f < count; f++) {
			// Darkens before the first fill too, so frame 0 is already one shade below rgb.
			g.setColor(new Color(rgb).darker());
			rgb = g.getColor().getRGB();
			g.fillRect(f * w, 0, w, h);
		}
		png(id, img);
		// Each entry is the id, 3, five zeros, then the frame count; ResourcesTest reads 4 frames
		// back for 113.
		metaOut.writeInt(id); metaOut.writeInt(3);
		metaOut.writeInt(0); metaOut.writeInt(0);
		metaOut.writeInt(0); metaOut.writeInt(0);
		metaOut.writeInt(0); metaOut.writeInt(count);
	}

	// N, E, S, W, then the flipped N, E, S, W: each the piece's collision boxes, turned clockwise
	static void pieces(int id, int[] boxes, int rgb) throws IOException {
		// The canvas spans the largest x2 and y2, plus 2. For girl 0, x2 values of 48 and 26 give
		// w 50, and y2 values of 30 and 44 give h 46.
		int w = 0, h = 0;
		for (int i = 0; i < boxes[0]; i++) {
			w = Math.max(w, boxes[2 + i * 4] + 2);
			h = Math.max(h, boxes[4 + i * 4] + 2);
		}
		for (int flip = 0; flip < 2; flip++) {
			BufferedImage n = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = n.createGraphics();
			g.setColor(flip == 0 ? new Color(rgb) : new Color(rgb).darker());
			for (int i = 0; i < boxes[0]; i++) {
				int x1 = boxes[1 + i * 4], x2 = boxes[2 + i * 4];
				// Box bounds are inclusive, hence the +1 sizes. The flipped copy mirrors each box,
				// so girl 0's box A, at x 4 to 48, starts at 50 - 1 - 48 = 1.
				g.fillRect(flip == 0 ? x1 : w - 1 - x2, boxes[3 + i * 4], x2 - x1 + 1, boxes[4 + i * 4] - boxes[3 + i * 4] + 1);
			}
			for (int rot = 0; rot < 4; rot++) {
				// Saves before turning, so id + 0 is the unturned N and id + 3 is W; the flipped
				// set takes id + 4 to id + 7.
				png(id + flip * 4 + rot, n);
				n = turned(n);
			}
		}
	}

	static BufferedImage turned(BufferedImage src) {
		int w = src.getWidth(), h = src.getHeight();
		BufferedImage dst = new BufferedImage(h, w, BufferedImage.TYPE_INT_ARGB);
		// Pixel (x, y) moves to (h - 1 - y, x), a clockwise quarter turn that takes the top-left
		// corner to the top-right.
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				dst.setRGB(h - 1 - y, x, src.getRGB(x, y));
		return dst;
	}

	// a white glyph strip with its format string, no forced case and one slice entry a glyph
	static void font(int id, float size) throws IOException {
		Font f = base.deriveFont(size);
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		FontMetrics fm = probe.createGraphics().getFontMetrics(f);
		// The cap of 21 is the height that ResourcesTest expects of font 127.
		int h = Math.min(21, fm.getAscent() + fm.getDescent());
		int w = 0;
		for (char c : CHARS.toCharArray()) w += fm.charWidth(c) + 4; // a gap, so that no glyph runs into the next
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(f);
		g.setColor(Color.WHITE);
		metaOut.writeInt(id); metaOut.writeInt(3);
		metaOut.writeInt(1); metaOut.writeBytes(CHARS); metaOut.writeByte(0);
		metaOut.writeInt(0); metaOut.writeInt(0);
		// 2 + 6 * CHARS.length() counts the ints that follow in this entry: w, h, then six per
		// glyph. That is 482 for the 80 characters.
		metaOut.writeInt(3); metaOut.writeInt(2 + 6 * CHARS.length()); metaOut.writeInt(w); metaOut.writeInt(h);
		int x = 0;
		for (char c : CHARS.toCharArray()) {
			// A baseline at the ascent puts each glyph's top at row 0. x then advances by the same
			// width plus 4 that sized the strip, so each slice x matches where its glyph was
			// drawn.
			g.drawString(String.valueOf(c), x, fm.getAscent());
			int[] glyph = {0, 0, fm.charWidth(c), h, x, 0};
			for (int v : glyph) metaOut.writeInt(v);
			x += fm.charWidth(c) + 4;
		}
		png(id, img);
	}

	static byte[] midi(int note) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		byte[] track = {0, (byte) 0x90, (byte) note, 100, 96, (byte) 0x80, (byte) note, 0, 0, (byte) 0xFF, 0x2F, 0};
		// Standard MIDI header: format 0, one track, 96 ticks per quarter note.
		out.writeBytes("MThd"); out.writeInt(6); out.writeShort(0); out.writeShort(1); out.writeShort(96);
		out.writeBytes("MTrk"); out.writeInt(track.length); out.write(track);
		return b.toByteArray();
	}

	static byte[] tone(double seconds, int hz) throws IOException {
		int rate = 22050, n = (int) (rate * seconds);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		// WAV fields are little-endian while DataOutputStream writes big-endian, hence each
		// reverseBytes. The RIFF size is 36 header bytes plus the data: for id 300, 22050 samples
		// make 44100 bytes, so 44136 in all.
		out.writeBytes("RIFF"); out.writeInt(Integer.reverseBytes(36 + n * 2)); out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16)); out.writeShort(Short.reverseBytes((short) 1)); out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(rate)); out.writeInt(Integer.reverseBytes(rate * 2));
		out.writeShort(Short.reverseBytes((short) 2)); out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data"); out.writeInt(Integer.reverseBytes(n * 2));
		for (int i = 0; i < n; i++)
			out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate))));
		return b.toByteArray();
	}
}
