/*
 * Runs a touch-driven test screen for two character sprites held in rows 0 and 1 of charData. init
 * places a male in slot 0 and a girl in slot 1 and sets four fixed button boxes along the bottom.
 * Each Render paints status text and both sprites, then rebuilds five boxes around the active
 * sprite. KeyPressed forwards a pointer press to TouchEvent, which tests the nine boxes in index
 * order and applies only the first hit: next character, a 2-pixel nudge, choosing the active slot,
 * rotating or flipping.
 */
package galrinor.android.nn;

import javax.microedition.lcdui.Graphics;

class Test implements AppState,SPDefines, GameDefines
{
	/**
	 * Static, so it is shared by every instance; the constructor sets it and Render measures
	 * elapsed time from it.
	 */
	public static long		m_startTime;
	protected AppStateHandler m_handler;

	public Test(AppStateHandler h) 
	{   
        m_startTime = Util.getAppTime();	
		init(h);
		gState = ACTIVE;

 	}

	public void init(AppStateHandler handler)
	{
		int i;
 		m_handler = handler;

		// Clears the ACTIVE flag on all 1000 rows, although only rows 0 and 1 are filled below.
		for( i = 0; i<TOTCH; i++)
		{
		 charData[i][ACTIVE] = 0;
		}

		 // Slot 0 is male character 0 at (200,240) and slot 1 is girl character 0 at (120,240),
		 // both unflipped and unrotated.
		 activateChar(0,0, 0, 0, 0, 200, 240);
		 activateChar(1,0, 1, 0, 0, 120, 240);
		 // Boxes 5 to 8 share the bottom strip y 428..480: box 5 (x 0..80) selects slot 0, box 8
		 // (90..140) flips, box 6 (160..230) rotates, box 7 (250..319) selects slot 1.
		 touchLocs[5][0] = 0;
		 touchLocs[5][1] = 80;
		 touchLocs[5][2] = 428;
		 touchLocs[5][3] = 480;

		 touchLocs[6][0] = 160;
		 touchLocs[6][1] = 230;
		 touchLocs[6][2] = 428;
		 touchLocs[6][3] = 480;

		 touchLocs[7][0] = 250;
		 touchLocs[7][1] = 319;
		 touchLocs[7][2] = 428;
		 touchLocs[7][3] = 480;

		 touchLocs[8][0] = 90;
		 touchLocs[8][1] = 140;
		 touchLocs[8][2] = 428;
		 touchLocs[8][3] = 480;

		activeChar = 0;
	}

	public	void Update() {}

	public void	Render(Graphics g)
	{
		// Fills with the graphics context's current colour before the background image is drawn
		// over it.
		g.fillRect( 0, 0, Util.getScreenWidth(), Util.getScreenHeight());

        Util.getImage(IMG_GBACK).draw( g, Util.getScreenWidth()/2, 0, Graphics.TOP|Graphics.HCENTER );

		long currTime = Util.getAppTime() - m_startTime;
		paintInfo(g);

		 // The inactive sprite is painted first so the active one is on top where they overlap.
		 if( activeChar ==  0 )
		 {
		   paintChar(g, 1 );
		   paintChar(g, 0);
		 }
		 else
		 {
		   paintChar(g, 0 );
		   paintChar(g, 1);
		 }

		// Box 0 is the active sprite's bounds, centred on LOCX/LOCY; a width of 40 at x 200 gives
		// 180..220, with odd sizes rounded down by integer division.
		touchLocs[0][0] = charData[activeChar][LOCX] - charData[activeChar][WIDTH]/2;
		touchLocs[0][1] = charData[activeChar][LOCX] + charData[activeChar][WIDTH]/2;
		touchLocs[0][2] = charData[activeChar][LOCY] - charData[activeChar][HEIGHT]/2;
		touchLocs[0][3] = charData[activeChar][LOCY] + charData[activeChar][HEIGHT]/2;

		// Box 1 is the column above the sprite, from the top of the screen to the sprite's top
		// edge.
		touchLocs[1][0] = charData[activeChar][LOCX] - charData[activeChar][WIDTH]/2;
		touchLocs[1][1] = charData[activeChar][LOCX] + charData[activeChar][WIDTH]/2;
		touchLocs[1][2] = 0;
		touchLocs[1][3] = charData[activeChar][LOCY] - charData[activeChar][HEIGHT]/2;

		// Box 2 runs from the sprite's right edge to the screen width, at the sprite's height.
		touchLocs[2][0] = charData[activeChar][LOCX] + charData[activeChar][WIDTH]/2;
		touchLocs[2][1] = Util.getScreenWidth();
		touchLocs[2][2] = charData[activeChar][LOCY] - charData[activeChar][HEIGHT]/2;
		touchLocs[2][3] = charData[activeChar][LOCY] + charData[activeChar][HEIGHT]/2;

		touchLocs[3][0] = charData[activeChar][LOCX] - charData[activeChar][WIDTH]/2;
		touchLocs[3][1] = charData[activeChar][LOCX] + charData[activeChar][WIDTH]/2;
		touchLocs[3][2] = charData[activeChar][LOCY] + charData[activeChar][HEIGHT]/2;
		// Box 3 ends at 438, overlapping the bottom strip from 428; TouchEvent tests box 3 first,
		// so taps in that band within the sprite's column move it down.
		touchLocs[3][3] = 438;

		// Boxes 0 to 4 change only here, so a tap uses the position from the last Render; before
		// the first Render they are all zero.
		touchLocs[4][0] = 0;
		touchLocs[4][1] = charData[activeChar][LOCX] - charData[activeChar][WIDTH]/2;
		touchLocs[4][2] = charData[activeChar][LOCY] - charData[activeChar][HEIGHT]/2;
		touchLocs[4][3] = charData[activeChar][LOCY] + charData[activeChar][HEIGHT]/2;

	}

	public boolean	KeyPressed(int wParam)
	{
		// Only a pointer press is handled, using the first pointer's coordinates; the result is
		// always false, whatever TouchEvent returns.
		if( wParam == Engine.POINTER_PRESSED )
		{
   			int x = Engine.px[0];
			int y = Engine.py[0];
			TouchEvent(x,y);
  		}
		return false;
	}
	/**
	 * Bounds are inclusive and dx/dy are the right and bottom edges, not sizes: with box 5 (0..80,
	 * 428..480), the point (80,480) is inside.
	 */
	boolean isPointInRect(int x, int y , AEERect r)
	{
		if(( x< r.x) ||( x> r.dx) ) return false;
		if(( y< r.y) ||( y> r.dy) ) return false;
		return true;
	}
	public	boolean	TouchEvent(int x, int y)
	{
		// One rectangle is refilled from touchLocs row i before each test.
		AEERect r = new AEERect();

		int i = 0;
		boolean touched = false;

			r.x = touchLocs[i][0];  r.dx = touchLocs[i][1];
			r.y = touchLocs[i][2];  r.dy = touchLocs[i][3];

	    // Box 0 moves to the next character of the same gender; a male at 3 becomes 4, which
	    // reaches TOTMALES and wraps to 0, while girls wrap at 9.
	    if( isPointInRect( x,y, r) )
  	    {
			int charID  = charData[activeChar][CHAR];
			int gen     = charData[activeChar][GENDER];
			charID += 1;
			if( gen == 0 )
			{
				if( charID >= TOTMALES) charID = 0;
			}
			else
			{
			    if( charID >= TOTGIRLS) charID = 0;
			}
		    // Going through activateChar re-measures WIDTH and HEIGHT for the new character.
		    activateChar( activeChar,charID,gen, charData[activeChar][FLIP],charData[activeChar][ROTATE], charData[activeChar][LOCX],charData[activeChar][LOCY]  );

			touched = true;
	    }
		else
	    {
		  // Each else branch advances i to the next box, so the first box containing the point
		  // wins and later boxes are not tested.
		  i++;
		  r.x = touchLocs[i][0];  r.dx = touchLocs[i][1];
		  r.y = touchLocs[i][2];  r.dy = touchLocs[i][3];

		  if( isPointInRect( x,y, r) )
		  {
		   // Boxes 1 to 4 nudge the active sprite 2 pixels up, right, down or left.
		   charData[activeChar][LOCY] -= 2;
		   touched = true;
		  }
		  else
		  {
		   i++;
		   r.x = touchLocs[i][0];  r.dx = touchLocs[i][1];
		   r.y = touchLocs[i][2];  r.dy = touchLocs[i][3];

		   if( isPointInRect( x,y, r) )
		   {
		     charData[activeChar][LOCX] += 2;
		     touched = true;
		   }
		   else
		   {
			   i++;
			   r.x = touchLocs[i][0];  r.dx = touchLocs[i][1];
			   r.y = touchLocs[i][2];  r.dy = touchLocs[i][3];

			   if( isPointInRect( x,y, r) )
			   {
			   charData[activeChar][LOCY] += 2;
			   touched = true;
			   }
			   else
			   {
					i++;
					r.x = touchLocs[i][0];  r.dx = touchLocs[i][1];
					r.y = touchLocs[i][2];  r.dy = touchLocs[i][3];

					if( isPointInRect( x,y, r) )
					{
					  charData[activeChar][LOCX] -= 2;
					  touched = true;
					}
					else
					{
						i++;
						r.x = touchLocs[i][0];  r.dx = touchLocs[i][1];
						r.y = touchLocs[i][2];  r.dy = touchLocs[i][3];

						if( isPointInRect( x,y, r) )
						{
						 // Box 5 only changes which slot later taps act on.
						 activeChar = 0;
						 touched = true;
						}
						else
						{
							i++;
							r.x = touchLocs[i][0];  r.dx = touchLocs[i][1];
							r.y = touchLocs[i][2];  r.dy = touchLocs[i][3];

							if( isPointInRect( x,y, r) )
							{
							 int rot = charData[activeChar][ROTATE];
							  // Rotation cycles 0, 1, 2, 3, then back to 0.
							  rot++; if(rot >= 4 ) rot = 0;
							  activateChar( activeChar, charData[activeChar][CHAR],charData[activeChar][GENDER], charData[activeChar][FLIP], rot, charData[activeChar][LOCX],charData[activeChar][LOCY]  );

							 touched = true;
							}
							else
							{
								i++;
								r.x = touchLocs[i][0];  r.dx = touchLocs[i][1];
								r.y = touchLocs[i][2];  r.dy = touchLocs[i][3];
								if( isPointInRect( x,y, r) )
								{
								 activeChar = 1;
								 touched = true;
								}
								else
								{
									i++;
									r.x = touchLocs[i][0];  r.dx = touchLocs[i][1];
									r.y = touchLocs[i][2];  r.dy = touchLocs[i][3];

									if( isPointInRect( x,y, r) )
									{
									  int flip = charData[activeChar][FLIP];
									   // Flip toggles between 0 and 1.
									   flip++;  if( flip >= 2 ) flip = 0;
									  activateChar( activeChar, charData[activeChar][CHAR],charData[activeChar][GENDER],flip,charData[activeChar][ROTATE], charData[activeChar][LOCX],charData[activeChar][LOCY]  );
									 touched = true;
									}
								}
							}
						}
					}
			   }
		   }
		  }
	    }
	 // True when any box was hit.
	 return touched;
	}

	public	boolean	KeyReleased(int wParam){ return false; }


	public	void	Pause()  {}
	public	void	Resume() {}
	public	void	unload() {}

	public void paintChar( Graphics g, int c )
	{

	 // Each character has 8 consecutive images: 4 rotations, then 4 more flipped. A girl with CHAR
	 // 2, FLIP 1 and ROTATE 3 uses IMG_GIRL1N + 16 + 4 + 3.
	 int IM = IMG_GUY1N;
     if( charData[c][GENDER] == 1 )  IM = IMG_GIRL1N;
     IM += charData[c][CHAR] *8;
     IM += charData[c][FLIP] *4;
	 IM += charData[c][ROTATE];

	 int cx = charData[c][LOCX];
	 int cy = charData[c][LOCY];

	 Util.getImage(IM).draw( g, cx, cy, Graphics.VCENTER|Graphics.HCENTER );
	}

	/**
	 * Writes all fields of row g and sets it active; the size comes from the character's
	 * unflipped, unrotated image, so flip and rotation do not change WIDTH or HEIGHT.
	 */
	public void activateChar( int g, int c, int gen, int flip,int rot, int cx, int cy )
	{
	 int IM = IMG_GUY1N;
     if( gen == 1 )  IM = IMG_GIRL1N;
     IM += c*8;

	 charData[g][ACTIVE] = 1;
	 charData[g][GENDER] = gen;
	 charData[g][CHAR] = c;
	 charData[g][FLIP] = flip;
	 charData[g][ROTATE] = rot;
	 charData[g][LOCX] = cx;
	 charData[g][LOCY] = cy;
	 charData[g][WIDTH] = Util.getImage(IM).getWidth();
	 charData[g][HEIGHT] = Util.getImage(IM).getHeight();
	}

	public void paintInfo(Graphics g)
	{
	  // Draws two columns, slot 0 at x 30 and slot 1 at x 200, in rows 16 pixels apart from y 30;
	  // the labels are fixed text, not read from each slot's GENDER.
	  StringBuffer sb = new StringBuffer();
	  Font fnt = Util.getFont(FONT_WHITE3);

	   sb.append("MALE  ");
	   if(activeChar == 0) sb.append("ACTIVE");
	   fnt.drawString( g, sb.toString() , 30,30, Graphics.LEFT|Graphics.TOP );
	   // Clearing after each line lets one buffer serve every label.
	   sb.delete( 0, sb.length() );

	   sb.append("GIRL  ");
	   if(activeChar == 1) sb.append("ACTIVE");
	   fnt.drawString( g, sb.toString() , 200,30, Graphics.LEFT|Graphics.TOP );
	   sb.delete( 0, sb.length() );

	   sb.append("CHARACTER  ");   sb.append(charData[0][CHAR] );
  	   fnt.drawString( g, sb.toString() , 30,46, Graphics.LEFT|Graphics.TOP );
	   sb.delete( 0, sb.length() );

	   sb.append("CHARACTER  ");  sb.append(charData[1][CHAR] );
	   fnt.drawString( g, sb.toString() , 200,46, Graphics.LEFT|Graphics.TOP );
	   sb.delete( 0, sb.length() );


	   sb.append("FLIP  ");
	   if( charData[0][FLIP] == 0 ) sb.append("NO");
	   else sb.append("YES");
	   fnt.drawString( g, sb.toString() , 30,62, Graphics.LEFT|Graphics.TOP );
	   sb.delete( 0, sb.length() );

	   sb.append("FLIP  ");
	   if( charData[1][FLIP] == 0 ) sb.append("NO");
	   else sb.append("YES");
	   fnt.drawString( g, sb.toString() , 200,62, Graphics.LEFT|Graphics.TOP );
	   sb.delete( 0, sb.length() );

	   sb.append("ROTATE  ");    sb.append(charData[0][ROTATE] );
	   fnt.drawString( g, sb.toString() , 30,78, Graphics.LEFT|Graphics.TOP );
	   sb.delete( 0, sb.length() );

	   sb.append("ROTATE  ");    sb.append(charData[1][ROTATE] );
	   fnt.drawString( g, sb.toString() , 200,78, Graphics.LEFT|Graphics.TOP );
	   sb.delete( 0, sb.length() );



	   sb.append("X Y  ");   sb.append(charData[0][LOCX]);
	                         sb.append("  ");
	                         sb.append(charData[0][LOCY]);
	   fnt.drawString( g, sb.toString() , 30,94, Graphics.LEFT|Graphics.TOP );
	   sb.delete( 0, sb.length() );

	   sb.append("X Y  ");   sb.append(charData[1][LOCX]);
	                         sb.append("  ");
	                         sb.append(charData[1][LOCY]);
	   fnt.drawString( g, sb.toString() , 200,94, Graphics.LEFT|Graphics.TOP );
	   sb.delete( 0, sb.length() );

	  }
 	int 	gState;

	/**
	 * Rows 0 to 4 are rebuilt in Render around the active sprite; rows 5 to 8 are set once in
	 * init.
	 */
	int     touchLocs[][] = new int[9][4];  //	Total boxes , 4 (left, right, top, bottom)

	/**
	 * 0 or 1, the charData row that taps on boxes 0 to 4, 6 and 8 change.
	 */
	int     activeChar;	//    Index of Active Character currently touched

   public static final int TOTMALES = 4;
	public static final int TOTGIRLS = 9;
	public static final int GENDER = 1;
	public static final int CHAR = 2;
	public static final int FLIP = 5;
	public static final int ROTATE = 6;
	public static final int LOCX = 3;
	public static final int LOCY = 4;
	public static final int WIDTH = 7;
	public static final int HEIGHT = 8;
      public static final int  ACTIVE = 0;

	public static final int TOTCH = 1000;    //MAX CHARACTERS ALLOWED
	public static final int NUMENTRIES = 10;
	// Per character: 0. Active
	// 1. Gender (Male/Female)
	// 2. Character Number
	// 3. LocX
	// 4. LocY
	// 5. Flip
	// 6. Rotate
	// 7. Width
	// 8. Height
	int     charData[][] = new int[TOTCH][NUMENTRIES];
	int     touchEntries;

}
