/*
 * Shows a pause overlay with two screens chosen by pstate: 0 is the menu (Resume, Sound toggle,
 * Help, Main Menu) and 1 asks Yes/No to confirm leaving. Render draws the bordered box and records
 * each row's touch rectangle in touchLocs, and TouchEvent hit-tests those same rectangles, so a
 * frame must be rendered before touches on a screen are handled. KeyPressed and TouchEvent return
 * 1 to resume, 2 when Yes is confirmed and 0 otherwise. While inHelp is set, a gs_TextDisplay is
 * drawn on top and takes all key presses until it returns false.
 */
package galrinor.android.nn;

import javax.microedition.lcdui.Graphics;

public class ss_Pause implements SPDefines, GameDefines {
	private int m_menuSelection;
	/**
	 * Highlighted row for key navigation; it wraps over 0..3 on the menu and 0..1 on the confirm
	 * screen, and is reset to 0 on every screen change.
	 */
	private int selector;
	private int touchEntries;
	/**
	 * Each row holds x, width, y, height in that order, as TouchEvent reads them; the menu fills
	 * four rows and the confirm screen two.
	 */
	private int[][] touchLocs = new int[8][4];
	
	private AEERect area = new AEERect();
	
	private int borderX, borderY, borderDX, borderDY;
	
	private boolean inHelp;
	private int pstate;
	
	private gs_TextDisplay gstd;
	
	public AppStateHandler m_handler;
	
	public ss_Pause( AEERect suggestedArea)
	{
		borderX = suggestedArea.x;
		borderY = suggestedArea.y;
		borderDX = suggestedArea.dx;
		borderDY = suggestedArea.dy;
		
		
		Engine.setRightSoftKey(" ");
		
		inHelp = false;
		pstate = 0;
		
	}
	
	public ss_Pause( AEERect suggestedArea, AppStateHandler handler )
	{
		borderX = suggestedArea.x;
		borderY = suggestedArea.y;
		borderDX = suggestedArea.dx;
		borderDY = suggestedArea.dy;
		m_handler = handler;
		Engine.setRightSoftKey(" ");
		pstate = 0;
		
	}
	
	/**
	 * Unlike the constructors, which blank the right soft key, this labels it "RESTART".
	 */
	public void init(AppStateHandler handler) {
		m_handler = handler;
		Engine.setRightSoftKey("RESTART");
	}
	
	public void Render(Graphics g) {
		drawBorderedRect(g,borderX,borderY,borderDX,borderDY);
		int fh,i,row;
		
		Font fnt = Util.getFont( FONT_WHITE1 );
		fh = 21;
		
		if (pstate==0)
		{
			fnt.drawString(g,"PAUSE",borderX+borderDX/2,borderY+fh,Graphics.HCENTER|Graphics.TOP);
		
		
			int r = 4;
			// space the menu entries evenly below the title
			int menuH = borderY + 63;
			int size = borderY + borderDY - menuH;
			int menuM = menuH + size/2;
			size -= r*fh;
			int diff = size/(r-1);
			// Recomputing size after the integer division makes the block exactly as tall as the
			// rows actually use, so centring on menuM is not thrown off by rounding.
			size = diff*(r-1) + r*fh;
			int optionH = fh + diff;
			row = menuM - size/2;
			touchEntries = 0; 
			for (i=0;i<r;i++) {
				touchLocs[touchEntries][0] = 0;
				touchLocs[touchEntries][1] = Util.getScreenWidth();
				// Each row's hit box spans the full screen width and is centred on the text's
				// baseline row, so with optionH 72 the first box covers y 27 to 99.
				touchLocs[touchEntries][2] = row + optionH*(i) - optionH/2;
				touchLocs[touchEntries][3] = optionH;
				touchEntries++;
			}
		
			fnt.drawString(g,"Resume",borderX+borderDX/2,row+optionH*0,Graphics.HCENTER|Graphics.VCENTER);
		
			
			String soundentry = "Sound";
			
			
			if (gs_mainMenu.prefSoundOn==false) {
				soundentry = soundentry+ "<OFF>";
			} else {
				soundentry = soundentry + "<ON>";
			}
			fnt.drawString(g,soundentry,borderX+borderDX/2,row+optionH*(1),Graphics.HCENTER|Graphics.VCENTER);
			
			fnt.drawString(g,"Help",borderX+borderDX/2,row+optionH*(2),Graphics.HCENTER|Graphics.VCENTER);
			
			fnt.drawString(g,"Main Menu",borderX+borderDX/2,row+optionH*(3),Graphics.HCENTER|Graphics.VCENTER);
		} else {
			fnt.drawString(g,"ARE YOU SURE?",Util.getScreenWidth()/2,borderY+fh+fh,Graphics.HCENTER|Graphics.VCENTER);
			
			// The confirm screen puts Yes six font heights above the box bottom and No three font
			// heights below it.
			row = borderY + borderDY - fh*6;
			int optionH = fh*3;
			touchEntries = 0;
			touchLocs[touchEntries][0] = 0;
			touchLocs[touchEntries][1] = Util.getScreenWidth();
			touchLocs[touchEntries][2] = row - optionH/2;
			touchLocs[touchEntries][3] = optionH;
			touchEntries++;
			touchLocs[touchEntries][0] = 0;
			touchLocs[touchEntries][1] = Util.getScreenWidth();
			touchLocs[touchEntries][2] = row + optionH - optionH/2;
			touchLocs[touchEntries][3] = optionH;
			fnt.drawString(g,"Yes",Util.getScreenWidth()/2,row,Graphics.HCENTER|Graphics.VCENTER);
			fnt.drawString(g,"No",Util.getScreenWidth()/2,row+optionH,Graphics.HCENTER|Graphics.VCENTER);
			
		}
		
		// Help is drawn last so it covers the pause menu.
		if (inHelp)
			gstd.Render(g);
		
	}
	public void Update() {
		if (inHelp)
			gstd.Update();
	}
	public void Resume() {
	
	}
	public void Pause()
	{
		
	}
	
	public boolean KeyReleased(int key) {
		return true;
	}
	
	public int KeyPressed(int key) {

		if (inHelp) {
			boolean retval;
			retval = gstd.KeyPressed(key);
			// A false return from the help view closes it and drops the reference so a new one is
			// built next time.
			if (retval==false)
			{
				inHelp = false;
				gstd = null;
			}
			return 0;
		}
		if (key == Engine.POINTER_PRESSED) {
			// Only the first pointer's coordinates are used.
			int x = Engine.px[0];
			int y = Engine.py[0];
			return TouchEvent(x,y);
		}
		
		if (pstate==1)
		{
			// key 0: up, key 1: down, key 4: fire
			if (key == Engine.KEY_UP) {
				selector--;	
				if (selector<0)
					selector = 1;
			}
			if (key == Engine.KEY_DOWN) {
				selector++;
				if (selector>=2)
				selector = 0;
			}
			
			if (key == Engine.KEY_SELECT)
			{
				if (selector==0)
					return 2;
				else if (selector==1)
				{
					pstate = 0;
					selector=0;
					return 0;
				}
			}
		} else {
			if (key == Engine.KEY_UP) {
				selector--;	
				if (selector<0)
					selector = 3;
			}
			if (key == Engine.KEY_DOWN) {
				selector++;
				if (selector>=4)
				selector = 0;
			}
			if (key == Engine.KEY_SELECT)
			{
				if (selector==0)	
					return 1;
				if (selector==1)
				{
					// The engine sound state and the shared preference flag are switched together
					// so the Sound label in Render matches.
					if (gs_mainMenu.prefSoundOn) {
						Util.setSound(false);
						gs_mainMenu.prefSoundOn = false;
					} else {
						Util.setSound(true);
						gs_mainMenu.prefSoundOn = true;						
					}
				} else if (selector==2) {
					gstd = new gs_TextDisplay(m_handler, 0, "", "");
					inHelp = true;
				}	else if (selector==3)	{
					pstate = 1;
					selector=0;
					return 0;
				}
			}
		}
		return 0;
	}
	
	boolean isPointInRect(int px, int py, AEERect rect ) {
		// Both edges are inclusive, so adjacent rows share a boundary line and the earlier row in
		// TouchEvent wins there.
		if (px>=rect.x && px <= rect.x+rect.dx) {
			if (py>=rect.y && py <= rect.y+rect.dy) {
				return true;
			}
		}
		return false;
	}
	
	public int TouchEvent(int x,int y) {
		int i = 0;
		AEERect rect = new AEERect();
		if (pstate==0) {
			rect.x = touchLocs[i][0];
			rect.dx = touchLocs[i][1];
			rect.y = touchLocs[i][2];
			rect.dy = touchLocs[i][3];
			if (isPointInRect(x,y,rect)==true) {
				// Timer 1 is resumed only when it exists (not -1) and is paused.
				if (Util.getTime(1) != -1 && Util.isTimerPaused(1)==true)
					Util.resumeTimer(1);
				return 1;
			}
			i++;
			rect.x = touchLocs[i][0];
			rect.dx = touchLocs[i][1];
			rect.y = touchLocs[i][2];
			rect.dy = touchLocs[i][3];
			if (isPointInRect(x,y,rect)==true) {
				if (gs_mainMenu.prefSoundOn) {
					Util.setSound(false);
					gs_mainMenu.prefSoundOn = false;
				} else {
					Util.setSound(true);
					gs_mainMenu.prefSoundOn = true;						
				}
				return 0;
			}
			i++;
			rect.x = touchLocs[i][0];
			rect.dx = touchLocs[i][1];
			rect.y = touchLocs[i][2];
			rect.dy = touchLocs[i][3];
			if (isPointInRect(x,y,rect)==true) {
				gstd = new gs_TextDisplay(m_handler, 0, "", "");
				inHelp = true;
				return 0;
			}
			i++;
			rect.x = touchLocs[i][0];
			rect.dx = touchLocs[i][1];
			rect.y = touchLocs[i][2];
			rect.dy = touchLocs[i][3];
			if (isPointInRect(x,y,rect)==true) {
				pstate = 1;
				selector=0;
				return 0;
			}			
		} else {
			rect.x = touchLocs[i][0];
			rect.dx = touchLocs[i][1];
			rect.y = touchLocs[i][2];
			rect.dy = touchLocs[i][3];
			if (isPointInRect(x,y,rect)==true) {
				// Choosing Yes resumes timer 1 before returning 2.
				Util.resumeTimer(1);
				return 2;
			}
			i++;
			rect.x = touchLocs[i][0];
			rect.dx = touchLocs[i][1];
			rect.y = touchLocs[i][2];
			rect.dy = touchLocs[i][3];
			if (isPointInRect(x,y,rect)==true) {
				pstate = 0;
				selector=0;
				return 0;
			}
		}
		// A touch outside every row changes nothing.
		return 0;
	}
	
	public void unload() {
		
	}
	
	
	
	public void drawBorderedRect(Graphics g, int x, int y, int dx, int dy)
	{
		int px,py;
		
	    // The box is filled black first so the tiled edges draw over an opaque background.
	    g.setColor(0);
	    
	    g.fillRect(x,y,dx,dy);
	    
	    GImage m_corners = Util.getImage(IMG_BORDER_CORNERS);
	    GImage m_horiz = Util.getImage(IMG_BORDER_HORIZ);
		GImage m_vert = Util.getImage(IMG_BORDER_VERT);

		
		int aw = Util.getScreenWidth();
		int ah = Util.getScreenHeight();
		// Clipping to the box stops the last edge tile from spilling past the box when its size is
		// not a multiple of the tile size.
		g.setClip(x,y,dx,dy);
		for (px=0;px<dx;px+=m_horiz.getWidth())
		{
			m_horiz.draw(g,x+px,y,0,Graphics.LEFT|Graphics.TOP);
			// Bottom and right edges are anchored by their bottom or right side at y+dy and x+dx
			// so they sit inside the box.
			m_horiz.draw(g,x+px,y+dy,0,Graphics.LEFT|Graphics.BOTTOM);
		}
		for (py=0;py<dy;py+=m_vert.getHeight())
		{
			m_vert.draw(g,x,y+py,0,Graphics.LEFT|Graphics.TOP);
			m_vert.draw(g,x+dx,y+py,0,Graphics.RIGHT|Graphics.TOP);
		}
		// The clip is restored to the full screen before the corners, which are drawn last so they
		// cover the ends of the edge tiles; each corner passes a different third argument.
		g.setClip(0,0,aw,ah);
		
		m_corners.draw(g,x,y,0,Graphics.LEFT|Graphics.TOP);
		m_corners.draw(g,x,y+dy,2,Graphics.LEFT|Graphics.BOTTOM);
		m_corners.draw(g,x+dx,y,1,Graphics.RIGHT|Graphics.TOP);
		m_corners.draw(g,x+dx,y+dy,3,Graphics.RIGHT|Graphics.BOTTOM);
	}

}
