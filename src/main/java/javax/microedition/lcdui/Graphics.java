package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * MIDP drawing over an Android Canvas. Anchors as in MIDP, 0 meaning TOP | LEFT; the clip is a
 * rectangle that setClip replaces and clipRect narrows; translate moves the origin of all calls.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	/** MIDP's TRANS_MIRROR: the drawRegion transform that mirrors the region left to right. */
	public static final int TRANS_MIRROR = 2;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final int unclippedSaveCount;
	private int color = 0;
	private int translateX = 0;
	private int translateY = 0;
	// the clip, in canvas coordinates
	private int clipX, clipY, clipWidth, clipHeight;

	public Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		unclippedSaveCount = canvas.getSaveCount();
		paint.setColor(0xFF000000);
		applyClip(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	private void applyClip(int x, int y, int width, int height) {
		canvas.restoreToCount(unclippedSaveCount);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
	}

	public int getColor() {
		return color;
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x + translateX, y + translateY, x + translateX + width, y + translateY + height, paint);
	}

	/** The outline covers width + 1 by height + 1 pixels, as in MIDP. */
	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x + translateX, y + translateY, x + translateX + width, y + translateY + height, paint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), null);
	}

	/**
	 * Draws the width by height region of src at (xSrc, ySrc); TRANS_MIRROR mirrors it, any other
	 * transform draws it as it is.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest,
			int anchor) {
		int x = anchorX(xDest, width, anchor);
		int y = anchorY(yDest, height, anchor);
		canvas.save();
		if (transform == TRANS_MIRROR) {
			canvas.scale(-1, 1, x + width / 2f, 0);
		}
		canvas.drawBitmap(src.bitmap, new Rect(xSrc, ySrc, xSrc + width, ySrc + height),
				new Rect(x, y, x + width, y + height), null);
		canvas.restore();
	}

	public void drawString(String str, int x, int y, int anchor) {
		paint.setStyle(Paint.Style.FILL);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float baseline = y + translateY - metrics.ascent;
		if ((anchor & BOTTOM) != 0) {
			baseline = y + translateY - metrics.descent;
		} else if ((anchor & VCENTER) != 0) {
			baseline = y + translateY - (metrics.ascent + metrics.descent) / 2;
		}
		canvas.drawText(str, anchorX(x, (int) paint.measureText(str), anchor), baseline, paint);
	}

	private int anchorX(int x, int width, int anchor) {
		x += translateX;
		if ((anchor & HCENTER) != 0) {
			x -= width / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= width;
		}
		return x;
	}

	private int anchorY(int y, int height, int anchor) {
		y += translateY;
		if ((anchor & VCENTER) != 0) {
			y -= height / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= height;
		}
		return y;
	}

	public void setClip(int x, int y, int width, int height) {
		applyClip(x + translateX, y + translateY, width, height);
	}

	/** Narrows the clip to its intersection with the rectangle. */
	public void clipRect(int x, int y, int width, int height) {
		int left = Math.max(clipX, x + translateX);
		int top = Math.max(clipY, y + translateY);
		int right = Math.min(clipX + clipWidth, x + translateX + width);
		int bottom = Math.min(clipY + clipHeight, y + translateY + height);
		applyClip(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
	}

	public int getClipX() {
		return clipX - translateX;
	}

	public int getClipY() {
		return clipY - translateY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void translate(int x, int y) {
		translateX += x;
		translateY += y;
	}

	public int getTranslateX() {
		return translateX;
	}

	public int getTranslateY() {
		return translateY;
	}
}
