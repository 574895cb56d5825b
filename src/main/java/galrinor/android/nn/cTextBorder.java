/*
 * Draws the chrome around text windows and supplies the white font. The window is a black fill
 * inside a saved and restored clip, and the scroll bar is a white outlined track with a filled
 * thumb sized to the visible share of the content. Arrows and highlight draw nothing, and no
 * selector image is given.
 */
package galrinor.android.nn;

import javax.microedition.lcdui.Graphics;

class cTextBorder implements SPDefines, GameDefines
{
	public Font getFont()
	{
		return Util.getFont(FONT_WHITE2);
	}

	public GImage getSelector()
	{
		return null;
	}
	
	public void drawWindow(Graphics g, int x, int y, int dx, int dy)
	{	    
		// The caller's clip is saved so that clipping to the window for the fill does not change
		// clipping for later drawing.
		AEERect saveClip = new AEERect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
		g.setClip(x,y,dx,dy);
		g.setColor(Engine.MAKE_RGB(0, 0, 0));
		g.fillRect(x,y,dx,dy);
		g.setClip(saveClip.x,saveClip.y,saveClip.dx,saveClip.dy);
	}

	public void drawScrollBar(Graphics g, int x, int y, int dx, int dy, int scrollPosition, int contentHeight)
	{
		AEERect sb = new AEERect();
		sb.dx = 10;
		// The track runs the height of the area along its right edge.
		sb.x = x + dx - sb.dx;
		sb.y = y;
		sb.dy = dy;
		g.setColor(0xffffff);
		g.drawRect(sb.x, sb.y, sb.dx, sb.dy);

		AEERect pi = new AEERect(sb);
		// The thumb height is the visible fraction of the track, and its offset scales
		// scrollPosition over the scrollable range, so contentHeight must exceed dy. For example,
		// dy 100 and contentHeight 400 give a thumb of 25; scrollPosition 150 moves it down
		// 75*150/300 = 37.
		pi.dy = sb.dy * dy / contentHeight;
		pi.y += (sb.dy - pi.dy) * scrollPosition / (contentHeight - dy);
		if(pi.y + pi.dy > sb.y + sb.dy)
			pi.y = sb.y + sb.dy - pi.dy;
		g.setColor(0xffffff);
		g.fillRect(pi.x, pi.y, pi.dx, pi.dy);
	}

	public void drawArrows(Graphics g, int x, int y, int dx, int dy,boolean drawTop, boolean drawBottom)
	{
	}

	public void drawHighlight(Graphics g, int x, int y, int dx, int dy)
	{
		
	}

}
