/*
 * Lays out a string as font-wrapped lines and draws the part of them that the scroll offset and
 * clip reveal, optionally inside a bordered viewport with a proportional scrollbar. setText or
 * addText fill m_text and set the content height dy. HandleAction, scroll and Update move
 * scrollPosition within limits set by dy and the viewport height. Draw clips to the viewport,
 * hands the scrolled top to draw_faster, then draws the scrollbar. init must set the font and
 * width first, since wrapping and line height come from them.
 */
package galrinor.android.nn;

import javax.microedition.lcdui.Graphics;

/**
 * Generic class to draw scrollable Text.
 */
public class ScrollableText implements SPDefines {
	String _txt = null;
	public int scrollPosition;
	public int scroll_jump;
	/**
	 * A second vertical offset, subtracted from the top in draw and draw_faster; setText resets it
	 * to zero.
	 */
	public int m_scrollCursor = 0;
	Font m_font = null;
	String[] m_text = null;
	int dx, dy;
	public AEERect m_subWindow; // visual viewport for the text.
	public int m_fillColor;
	public int m_borderColor;
	public static int SCROLLBAR_WIDTH = 10;
	public static int VERTICAL_PADDING = 0;
	int m_align = Graphics.TOP | Graphics.HCENTER;

	public ScrollableText(String text, int w, Font font) {
		init(text, w, font);
	}

	public ScrollableText(AEERect pleaseDrawMeARoundRect, int tlColor,
			int brColor, Font font) {
		// For a viewport 120 pixels wide, lines are 106 wide and setText wraps them at 102.
		m_subWindow = pleaseDrawMeARoundRect;
		// leave room for the scrollbar
		init(null, pleaseDrawMeARoundRect.dx - SCROLLBAR_WIDTH - 4, font);

		// tlColor colours the border and scrollbar in Draw; brColor is only kept as m_fillColor.
		m_fillColor = brColor;
		m_borderColor = tlColor;
	}

	public void init(String text, int w, Font font) {
		SCROLLBAR_WIDTH = 10;
		m_font = font;
		// One line pitch: the key handler scrolls by it, and Update scrolls by half of it.
		scroll_jump = m_font.getHeight() + VERTICAL_PADDING;
		dx = w;
		if (text != null)
			setText(text);
		else {
			m_text = null;
			dy = 0;
		}
	}

	public String getText() {
		return _txt;
	}

	public void setText(String text) {
		_txt = text;
		m_scrollCursor = 0;
		scrollPosition = 0;
		// Wraps 4 pixels inside dx. Five lines of a 12-pixel font with no padding give dy = 60.
		m_text = m_font.wrap(text, dx - 4);
		dy = m_text.length * (m_font.getHeight() + VERTICAL_PADDING);
	}

	public void addText(String text) {
		// Appended lines are wrapped to the full dx and keep the current scroll position, unlike
		// setText.
		String[] cur_text = m_font.wrap(text, dx);
		if (m_text != null) {
			String[] new_text = new String[m_text.length + cur_text.length];
			int i = 0, j = 0;
			for (i = 0; i < m_text.length; i++) {
				new_text[i] = m_text[i];
			}
			for (j = 0; j < cur_text.length; j++) {
				new_text[i++] = cur_text[j];
			}
			m_text = new_text;
		} else {
			m_text = cur_text;
		}
		dy = m_text.length * (m_font.getHeight() + VERTICAL_PADDING);
	}

	/**
	 * Draw this string as scrollable text.
	 */
	public void draw(Graphics g, int xoff, int yoff, int alignment) {
		if (m_text == null) {
			return;
		}
		int clipx = g.getClipX();
		int clipy = g.getClipY();
		int clipw = g.getClipWidth();
		int cliph = g.getClipHeight();

		// clipRect intersects with the caller's clip, which was saved above and is restored at the
		// end.
		g.clipRect(xoff, yoff, dx, dy);

		int yspacing = (m_font.getHeight() + VERTICAL_PADDING);
		// The visible line range comes from the clip top relative to yoff and the clip height,
		// clamped to the array bounds.
		int start_line = (clipy - yoff) / yspacing;
		int end_line = start_line + (cliph / yspacing);
		int off = yoff - m_scrollCursor;
		if (start_line < 0)
			start_line = 0;
		if (end_line > m_text.length)
			end_line = m_text.length;

		if ((alignment & Graphics.HCENTER) != 0)
			xoff += (dx / 2);
		else if ((alignment & Graphics.RIGHT) != 0)
			xoff += dx;

		// Vertical anchors are removed because each line is placed by its own top.
		alignment &= ~(Graphics.VCENTER | Graphics.BOTTOM);
		for (int i = start_line; i < end_line; i++) {
			m_font.drawString(g, m_text[i], xoff, off + yspacing * i,
					alignment);
		}
		g.setClip(clipx, clipy, clipw, cliph);
	}

	public void draw_faster(Graphics g, int xoff, int yoff) {
		int off = yoff - m_scrollCursor;
		int clipx = g.getClipX();
		int clipy = g.getClipY();
		int clipw = g.getClipWidth();
		int cliph = g.getClipHeight();

		int yspacing = (m_font.getHeight() + VERTICAL_PADDING);
		int start_line = (clipy - off) / yspacing;
		// The extra line covers a row only partly visible at the bottom of the clip.
		int end_line = start_line + (cliph / yspacing) + 1;

		if (start_line < 0)
			start_line = 0;
		if (end_line > m_text.length)
			end_line = m_text.length;

		for (int i = start_line; i < end_line; i++) {
			if ((i == start_line) || (i == end_line - 1)) {
				g.setClip(clipx, clipy, clipw, cliph);
				m_font.drawString(g, m_text[i], xoff, off + yspacing
						* i, m_align);
			} else
				m_font.drawString(g, m_text[i], xoff, off + yspacing
						* i, m_align);
			if (end_line > m_text.length)
				end_line = m_text.length;
		}
		g.setClip(clipx, clipy, clipw, cliph);

	}

	public void Draw(Graphics g) {
		Draw(g, Graphics.TOP | Graphics.HCENTER);
	}

	public void Draw(Graphics g, int alignment) {
		m_align = alignment;
		int xoff;
		if (m_subWindow == null)
			return;
		if (m_text == null)
			return;

		// A drag flagged by HandleAction scrolls by the difference of the two Engine.py entries.
		// py[0] is then moved up, so the next frame measures from the new point.
		if (m_pointer_scroll != 0) {
			m_pointer_scroll = Engine.py[0] - Engine.py[1];
			Engine.py[0] = Engine.py[1];
			scrollPosition += m_pointer_scroll;
			m_pointer_scroll = 0;
			if (scrollPosition >= dy - m_subWindow.dy)
				scrollPosition = dy - m_subWindow.dy;
			if (scrollPosition < 0)
				scrollPosition = 0;
		}

		int tcolor = g.getColor();
		int clipx = g.getClipX();
		int clipy = g.getClipY();
		int clipw = g.getClipWidth();
		int cliph = g.getClipHeight();
		// A border colour of 0xff00ff turns off both the border and the scrollbar.
		if (m_borderColor != 0xff00ff
				&& SCROLLBAR_WIDTH == 10) {
			// draw the border
			g.setColor(m_borderColor);
			g.drawRect(m_subWindow.x, m_subWindow.y, m_subWindow.dx - 1,
					m_subWindow.dy - 1);
		}

		// The text is clipped 4 pixels inside the top and bottom of the viewport.
		g.clipRect(m_subWindow.x, m_subWindow.y + 4, m_subWindow.dx,
				m_subWindow.dy - 8);

		xoff = m_subWindow.x;
		if ((m_align & Graphics.LEFT) != 0)
			xoff += 2;
		else
			xoff += 4;
		if ((m_align & Graphics.HCENTER) != 0)
			xoff += (dx / 2);
		if ((m_align & Graphics.RIGHT) != 0)
			xoff += dx;
		// Subtracting scrollPosition moves every line up by the scrolled amount.
		draw_faster(g, xoff, m_subWindow.y + 1 - scrollPosition);
		g.setClip(clipx, clipy, clipw, cliph);

		if (m_subWindow.dy < dy && m_borderColor != 0xff00ff) {
			// draw a scrollbar
			int dyFill;
			int top;
			g.setColor(m_borderColor);
			g
					.drawRect(m_subWindow.x + m_subWindow.dx - SCROLLBAR_WIDTH
							- 1, m_subWindow.y, SCROLLBAR_WIDTH,
							m_subWindow.dy);

			// With a 100-pixel viewport over 400 pixels of text, the thumb is 25 pixels high. At
			// scrollPosition 300 it sits 75 pixels down.
			dyFill = (m_subWindow.dy * m_subWindow.dy) / dy;
			top = scrollPosition * m_subWindow.dy / dy;
			g.fillRect(m_subWindow.x + m_subWindow.dx - SCROLLBAR_WIDTH - 1,
					m_subWindow.y + top, SCROLLBAR_WIDTH, dyFill);
		}
		g.setColor(tcolor);
	}

	public int getHeight() {
		return this.dy;
	}

	public int m_pointer_scroll = 0;

	public void HandleAction(int key) {
		if (m_subWindow == null)
			return;
		// 0: up, 1: down, 101: pointer drag
		if (key == Engine.KEY_UP) {
			if (scrollPosition > 0) {
				scrollPosition -= scroll_jump;
				if (scrollPosition < 0)
					scrollPosition = 0;
			}
		} else if (key == Engine.KEY_DOWN) {
			// Scrolling is clamped to the range 0 to dy minus the viewport height. The second
			// clamp keeps 0 when the text is shorter than the viewport.
			if (scrollPosition < dy - m_subWindow.dy) {
				scrollPosition += scroll_jump;
				if (scrollPosition >= dy - m_subWindow.dy)
					scrollPosition = dy - m_subWindow.dy;
				if (scrollPosition < 0)
					scrollPosition = 0;
			}
		} else if (key == Engine.POINTER_DRAGGED) {
			m_pointer_scroll = 1;
		}
	}

	/**
	 * @param offset pixels to scroll by
	 */
	public void scroll(int offset) {
		scrollPosition = scrollPosition + offset;
		// Unlike the key handler, this allows one scroll_jump past the last full view. It needs
		// m_subWindow to be set.
		if (scrollPosition >= dy - m_subWindow.dy + scroll_jump)
			scrollPosition = dy - m_subWindow.dy + scroll_jump;
		if (scrollPosition < 0)
			scrollPosition = 0;
	}

	public void resetPosition() {
		scrollPosition = 0;
	}

	public void Update() {
		if (m_subWindow == null)
			return;
		if (Engine.isKeyPressed(Engine.KEY_UP)) {
			// While a key is held, each call scrolls half a line.
			scroll(-(scroll_jump / 2));
		}
		if (Engine.isKeyPressed(Engine.KEY_DOWN)) {
			scroll(scroll_jump / 2);
		}
	}

}
