package galrinor.android.nn;

import javax.microedition.lcdui.Graphics;

/**
 * Playfield logic: guy and girl pieces fall and stack. A guy and a girl at a matching offset form
 * a combo that scores and removes both. A stack that reaches the top ends the game.
 */
class Game implements AppState, SPDefines, GameDefines
{
	/**
	 * Column indices into each charData row. Slots 11 to 18 must stay contiguous, because
	 * activateChar copies the eight box values to index i+11.
	 */
	public static final int ACTIVE = 0;
	public static final int GENDER = 1;
	public static final int CHAR = 2;
	public static final int IMG = 3;
	public static final int LOCX = 4;
	public static final int LOCY = 5;
	public static final int FLIP = 6;
	public static final int ROTATE = 7;
	public static final int WIDTH = 8;
	public static final int HEIGHT = 9;
	public static final int NUMCOLL = 10;
	public static final int COLLX11 = 11;
	public static final int COLLX12 = 12;
	public static final int COLLY11 = 13;
	public static final int COLLY12 = 14;
	public static final int COLLX21 = 15;
	public static final int COLLX22 = 16;
	public static final int COLLY21 = 17;
	public static final int COLLY22 = 18;
	public static final int OWIDTH = 19;
	public static final int OHEIGHT = 20;
	/**
	 * Matches the row length that charData is allocated with.
	 */
	public static final int NUMENTRIES = 22;
	public static final int COLSIZE = 10;
	/**
	 * Row count of charData. activeChar indexes straight into it and only counts up until a level
	 * ends or a restart.
	 */
	public static final int TOTCH = 1000;
	public static final int TOTGIRLS = 9;
	public static final int TOTMALES = 4;

	public static final int GAMESTATEREG = 0;
	public static final int GAMESTATECOMBO = 1;
	public static final int GAMESTATEGAMEOVERI = 2;
	public static final int GAMESTATEGAMEOVER = 3;
	public static final int GAMESTATELEVELOVERI = 4;
	public static final int GAMESTATELEVELOVER = 5;
	public static final int GAMESTATELEVELINIT = 6;
	public static final int GAMESTATEREGI = 7;
	public static final int GAMESTATEDROP = 8;
	public static final int GAMESTATEDROPI = 9;
	public static final int GAMESTATEPAUSE = 10;
	public static final int GAMESTATEPAUSEMENU = 11;

	protected AppStateHandler m_handler;

	public static long m_startTime;

	public Game(AppStateHandler handler)
	{
		m_startTime = Util.getAppTime();
		init(handler);
		gState = GAMESTATEREG;
	}

	public void init(AppStateHandler handler)
	{
		m_handler = handler;

		for (int i=0; i<TOTCH; i++)
			charData[i][ACTIVE] = 0;

		// The layout is picked by screen height: any screen under 480 pixels tall uses the 240
		// layout, whatever its width.
		scrWidth = Util.getScreenWidth();
// HACK
		if (Util.getScreenHeight() < 480)
			scrWidth = 240;
		activeChar = 0;
		vSpeed = 1;		// pixels per update
		vSpeedFrac = 0;
		vSpeedAccum = 0;
		setGameTouchLocs();

		gameState = GAMESTATELEVELINIT;

		m_startTime = Util.getAppTime();

		// Starts at 3, and GAMESTATELEVELOVER raises it by one per level, up to 5.
		totLevelCombos = 3;
		levelCombos = 0;
		level = 0;
		score = 0;
		// Seeds the gender alternation used by initiateChar.
		lastSex = Util.getRand(0, 1);
		dropCombo = false;

		TEST = 0;

// TEST
		guy = 0;
		girl = 0;

		if (scrWidth == 240)
		{
			if (!gs_mainMenu.ADVERSION)
			{
				GAMEAREAY = 29;
				GAMEAREADY = 352;
				// GAMEAREAH is the bottom edge, not a height: 29 + 352 = 381.
				GAMEAREAH =  GAMEAREAY + GAMEAREADY;
			}
			else
			{
				GAMEAREAY = 69;
				GAMEAREADY = 320;
				GAMEAREAH =  GAMEAREAY + GAMEAREADY;
			}
		}
		else
		{
			if (!gs_mainMenu.ADVERSION)
			{
				GAMEAREAY = 33;
				GAMEAREADY = 394;
				GAMEAREAH =  GAMEAREAY + GAMEAREADY;
			}
			else
			{
				GAMEAREAY = 72;
				GAMEAREADY = 370;
				GAMEAREAH =  GAMEAREAY + GAMEAREADY;
			}
		}

		GAMEAREAX = 12;
		GAMEAREADX = 290;
		// GAMEAREAW is the right edge: 12 + 290 = 302.
		GAMEAREAW = GAMEAREAX + GAMEAREADX;
	}

	public void Pause()
	{

	}

	public void Resume()
	{

	}

	public void Render(Graphics g)
	{
		Font fnt = Util.getFont(FONT_WHITE3);

		// Be sure to clear the background
		g.setColor(0x3d2f2f);
		g.fillRect(0, 0, Util.getScreenWidth(), Util.getScreenHeight());

		if (scrWidth == 240)
			Util.getImage(IMG_GBACK240).draw(g, Util.getScreenWidth()/2, 0, g.TOP | g.HCENTER);
		else
			Util.getImage(IMG_GBACK).draw(g, Util.getScreenWidth()/2, 0, g.TOP | g.HCENTER);

		StringBuffer levelBuilder = new StringBuffer();
		levelBuilder.append("LEVEL ");
		levelBuilder.append(level + 1);
		levelBuilder.append("   ");
		levelBuilder.append(levelCombos);
		levelBuilder.append("/");
		levelBuilder.append(totLevelCombos);

		String levelText = levelBuilder.toString();
		int ty = 19;
		int iy = 8;
		if (gs_mainMenu.ADVERSION)
		{
			ty = 61;
			iy = 51;
		}
		fnt.drawString(g, levelText, 40, ty, g.LEFT | g.VCENTER);

		StringBuffer scoreBuilder = new StringBuffer();
		scoreBuilder.append(score);

		String scoreText = scoreBuilder.toString();
		fnt.drawString(g, scoreText, Util.getScreenWidth()-50, ty, g.RIGHT | g.VCENTER);

		if (TEST == 1)
		{
			StringBuffer testBuilder = new StringBuffer();
			testBuilder.append("GL ");
			testBuilder.append(girl+1);
			testBuilder.append("  ");
			testBuilder.append("GY ");
			testBuilder.append(guy+1);

			String testText = testBuilder.toString();
			fnt.drawString(g, testText, Util.getScreenWidth()/2, 50, g.HCENTER | g.VCENTER);
		}

		fnt = Util.getFont(FONT_WHITE1);

		if (gameState != GAMESTATEPAUSEMENU)
			Util.getImage(IMG_PAUSE_ICON).draw(g, Util.getScreenWidth()-12, iy, g.TOP|g.RIGHT);

		if (gs_mainMenu.prefSoundOn)
			Util.getImage(IMG_MOFF_ICON).draw(g, 6, iy-4, g.TOP | g.LEFT);
		else
			Util.getImage(IMG_MON_ICON).draw(g, 6, iy-4, g.TOP | g.LEFT);

		long elapsed = Util.getAppTime() - m_startTime;

		// New pieces spawn with their bottom on GAMEAREAY, so this clip hides them until they fall
		// into the area.
		g.setClip(GAMEAREAX, GAMEAREAY, GAMEAREADX, GAMEAREADY);

		for (int i=0; i<TOTCH; i++)
		{
			if (charData[i][ACTIVE] == 1)
			{
				if (gameState != GAMESTATECOMBO)
					paintChar(g, i);
				else
				{
					// the combo pair is painted last, on top
					if (i != combo1 && i != combo2)
						paintChar(g, i);
				}
			}
		}

		if (gameState == GAMESTATECOMBO)
		{
			paintChar(g, combo1);
			paintChar(g, combo2);

			// this combo shows the sheet animation
			if (comboScore == 69)
			{
				// center of combo
				int i = (charData[combo1][LOCX] + charData[combo2][LOCX]) / 2;

				// top y of combo
				int yy1 = charData[combo1][LOCY] - charData[combo1][HEIGHT]/2;
				int yy2 = charData[combo2][LOCY] - charData[combo2][HEIGHT]/2;
				int yy = yy1;
				if (yy2 < yy1)
					yy = yy2;
				i = yy - 24;
				int xx = Util.getScreenWidth()/2;
				yy = Util.getScreenHeight()/2;

				// sncnt steps 0, 1, 2 once per Render call, so this animation runs at the render
				// rate.
				if (sncnt == 0)
					Util.getImage(IMG_691).draw(g, xx, yy, g.HCENTER | g.VCENTER);
				else if (sncnt == 1)
					Util.getImage(IMG_692).draw(g, xx, yy, g.HCENTER | g.VCENTER);
				if (sncnt == 2)
					Util.getImage(IMG_693).draw(g, xx, yy, g.HCENTER | g.VCENTER);

				sncnt++;
				if (sncnt >= 3)
					sncnt = 0;
			}
			else
			{
				if (comboMsg != -1)
				{
					int xx = Util.getScreenWidth()/2;
					int yy = Util.getScreenHeight()/2;
					// Blinks the message: shown while comboPtr mod 4 is 0 or 1, hidden for 2 and
					// 3.
					if ((comboPtr & 0x03) < 2)
					{
						if (comboMsg == 0)
							Util.getImage(IMG_SEXY).draw(g, xx, yy, g.HCENTER | g.VCENTER);
						else if (comboMsg == 1)
							Util.getImage(IMG_HOTCOMBO).draw(g, xx, yy, g.HCENTER | g.VCENTER);
						else if (comboMsg == 2)
							Util.getImage(IMG_OHYEAH).draw(g, xx, yy, g.HCENTER | g.VCENTER);
						else if (comboMsg == 3)
							Util.getImage(IMG_DOIT).draw(g, xx, yy, g.HCENTER | g.VCENTER);
						else if (comboMsg == 4)
							Util.getImage(IMG_WOW).draw(g, xx, yy, g.HCENTER | g.VCENTER);
					}
				}
			}
		}

		if (gameState == GAMESTATEGAMEOVER)
		{
			// Same blink pattern, driven by flashCt.
			if ((flashCt & 0x03) < 2)
				fnt.drawString(g, "GAME OVER", Util.getScreenWidth()/2, 240, g.HCENTER | g.VCENTER);
		}

		if (gameState == GAMESTATELEVELINIT)
		{
			StringBuffer startBuilder = new StringBuffer();
			startBuilder.append("LEVEL ");
			startBuilder.append(level + 1);

			String startText = startBuilder.toString();
			fnt.drawString(g, startText, Util.getScreenWidth()/2, 224, g.HCENTER | g.VCENTER);

			StringBuffer combosBuilder = new StringBuffer();
			combosBuilder.append(totLevelCombos);
			combosBuilder.append(" COMBOS");

			String combosText = combosBuilder.toString();
			fnt.drawString(g, combosText, Util.getScreenWidth()/2, 256, g.HCENTER | g.VCENTER);
		}

		if (gameState == GAMESTATEPAUSEMENU)
		{
			int fh = 21;
			int screenH = Util.getScreenHeight();
			int optionH = fh * 2;
			// Three options, 42 pixels apart, centred on the screen. On a 480-pixel screen menuY
			// is 240 - 42 - 21 = 177, so the rows sit at 177, 219 and 261.
			int menuY = (screenH / 2) - optionH - (optionH / 2);

			touchEntries = 0;

			int mx = Util.getScreenWidth()/2;
			fnt.drawString(g, "RESUME", mx, menuY, g.HCENTER | g.VCENTER);
			fnt.drawString(g, "RESTART", mx, menuY + optionH, g.HCENTER | g.VCENTER);
			fnt.drawString(g, "QUIT", mx, menuY + optionH + optionH, g.HCENTER | g.VCENTER);

			// Rebuilt every frame while paused, and setGameTouchLocs restores the game layout on
			// leaving. Bands are inclusive and share edges (198 and 240 in the example). On a
			// shared edge, the earlier option wins in TouchEvent.
			touchLocs[0][0] = 0;			// xs
			touchLocs[0][1] = 320;			// xdx
			touchLocs[0][2] = menuY - fh;	// ys
			touchLocs[0][3] = menuY + fh;	// ydy
			touchLocs[1][0] = 0;			// xs
			touchLocs[1][1] = 320;			// xdx
			touchLocs[1][2] = menuY + optionH - fh;	// ys
			touchLocs[1][3] = menuY + optionH + fh;	// ydy
			touchLocs[2][0] = 0;			// xs
			touchLocs[2][1] = 320;			// xdx
			touchLocs[2][2] = menuY + optionH + optionH - fh;	// ys
			touchLocs[2][3] = menuY + optionH + optionH + fh;	// ydy
		}

		g.setClip(0, 0, Util.getScreenWidth(), Util.getScreenHeight());
	}

	public void Update()
	{
		if (gameState == GAMESTATELEVELINIT)
		{
			// m_startTime is reset when a level ends, so each level shows its banner for 3 seconds
			// before the first piece appears.
			if (Util.getAppTime() - m_startTime > 3000)
			{
				gameState = GAMESTATEREG;
				initiateChar();
			}
		}
		else if (gameState == GAMESTATEREG)
		{
			int vs = vSpeed;

			// vSpeedFrac adds fractional speed: once vSpeedAccum passes 1, the piece moves one
			// extra pixel this update.
			vSpeedAccum += vSpeedFrac;
			if (vSpeedAccum > 1)
			{
				vs++;
				vSpeedAccum--;
			}

			charData[activeChar][LOCY] += vs;

			// get height of char
			int IM = charData[activeChar][IMG];
			int h = Util.getImage(IM).getHeight();

			// A combo takes priority over stacking. When one is found, the piece has already been
			// snapped into place and the state is GAMESTATECOMBO.
			if (!checkAllComboColls())
			{
				// did char fall off playfield?
				if (charData[activeChar][LOCY] + h/2 > GAMEAREAH)
				{
					// Clamps so the piece's bottom edge sits exactly on GAMEAREAH.
					charData[activeChar][LOCY] = GAMEAREAH - h/2;
					activeChar++;
					initiateChar();
				}
				else
				{
					// Touching a stacked piece ends this piece's fall. If its top is still above
					// the play area the game ends, but the next piece is spawned either way.
					int ch = checkCollisions();
					if (ch >= 0)
					{
						// are we at the top of the playfield and can go no further?
						if (charData[activeChar][LOCY] - charData[activeChar][HEIGHT]/2 < (GAMEAREAY))
							gameState = GAMESTATEGAMEOVER;
						// goto next char!
						activeChar++;
						initiateChar();
					}
				}
			}
		}
		else if (gameState == GAMESTATECOMBO)
		{
			// Each update applies the next shift. The shifts sum to zero, so the pair ends where
			// it was snapped. The array must end in 99, or comboPtr reads past its end; its 30
			// entries make a combo last 30 updates.
			int dd = comboShift[comboPtr++];
			if (dd == 99)
			{
				charData[combo1][ACTIVE] = 0;
				charData[combo2][ACTIVE] = 0;

				int sc;
				// Table scores 10 and 15 pay 25 and 50; any other value is paid as is. The payout
				// is doubled while dropCombo is set, so a 15 during a drop adds 100.
				if (comboScore == 10)
					sc = 25;
				else if (comboScore == 15)
					sc = 50;
				else
				{
					sc = comboScore;
				}
				score += sc;
				if (dropCombo == true)
					score += sc;

				// check if level is over
				levelCombos++;
				if (levelCombos >= totLevelCombos)
				{
					dropCombo = false;
					gameState = GAMESTATELEVELOVER;
					m_startTime = Util.getAppTime();
				}
				else
				{
					// The combo leaves a gap, so the next piece is spawned first, then the
					// remaining pieces fall in GAMESTATEDROPI.
					activeChar++;
					initiateChar();
					gameState = GAMESTATEDROPI;
				}
			}
			else
			{
				// Shakes along x for even rotations and along y for odd ones. The pair's rotations
				// are equal or two apart, so either piece gives the axis.
				if ((charData[combo1][ROTATE] & 0x01) == 0)
				{
					charData[combo1][LOCX] += dd;
					charData[combo2][LOCX] += dd;
				}
				else
				{
					charData[combo1][LOCY] += dd;
					charData[combo2][LOCY] += dd;
				}
			}
		}
		else if (gameState == GAMESTATEGAMEOVERI)
		{
			flashCt = 0;
			gameState = GAMESTATEGAMEOVER;
		}
		else if (gameState == GAMESTATEGAMEOVER)
		{
			flashCt++;
			if (flashCt >= 30)
			{
				checkHighScores();
				gs_mainMenu.mmState = gs_mainMenu.MMS_MM;
				m_handler.RequestStateChange("gs_mainMenu");
			}
		}
		else if (gameState == GAMESTATELEVELOVER)
		{
			for (int i=0; i<TOTCH; i++)
				charData[i][ACTIVE] = 0;
			m_startTime = Util.getAppTime();
			gameState = GAMESTATELEVELINIT;
			activeChar = 0;

			level++;			// go to next level
			totLevelCombos++;
			if (totLevelCombos > 5)
				totLevelCombos = 5;

			levelCombos = 0;	// reset levels combos
			vSpeed = 1;
			vSpeedFrac = 0;
			vSpeedAccum = 0;

			// These checks run in order, so the highest threshold passed wins.
			if (level > 4)		// speed up after level 5
			{
				vSpeed = 1;
				vSpeedFrac = 4;
			}
			if (level > 9)		// speed up again after 10
			{
				vSpeed = 2;
				vSpeedFrac = 0;
			}
			if (level >  14)	// speed up again after 15
			{
				vSpeed = 2;
				vSpeedFrac = 6;
			}
			// Returns before the level's first piece exists; GAMESTATELEVELINIT spawns it after
			// the banner.
			return;
		}
		else if (gameState == GAMESTATEDROPI)
		{
			// The drop list is ordered bottom-most first, so lower pieces settle before the pieces
			// resting above them.
			getDropList();
			dropCharPt = 0;
			dropChar = drops[dropCharPt][0];
			gameState = GAMESTATEDROP;
			dropCombo = true;		// combos made while dropping score double
		}
		else if (gameState == GAMESTATEDROP)
		{
			// Dropping pieces fall 10 pixels per update.
			charData[dropChar][LOCY] += 10;

			int h = charData[dropChar][HEIGHT];

			// check for collision against all other active chars
			// cycle through all other active characters that aren't activeChar and check if there's no overlap
			int asave = activeChar;
			// checkAllComboColls and checkCollisions work on activeChar, so it is swapped to
			// dropChar and restored on both branches. Both checks only look at lower indices, so a
			// dropping piece is tested only against pieces older than itself.
			activeChar = dropChar;
			if (checkAllComboColls())
			{
				activeChar = asave;
			}
			else
			{
				// did char fall off playfield? - used to check if piece fell on floor
				activeChar = asave;
				if (charData[dropChar][LOCY] + h/2 > GAMEAREAH)
				{
					charData[dropChar][LOCY] = GAMEAREAH - h/2;
					dropCharPt++;
					if (dropCharPt >= numDrops)
					{
						// goto next char!
						dropCombo = false;
						gameState = GAMESTATEREG;
					}
					else
						dropChar = drops[dropCharPt][0];
				}
				else
				{
					int aa = activeChar;
					activeChar = dropChar;
					int ch = checkCollisions();
					activeChar = aa;
					if (ch >= 0)
					{
						// if any collision, move the dropped char back up and goto next drop
						charData[dropChar][LOCY] -= 10;
						dropCharPt++;
						if (dropCharPt >= numDrops)
						{
							// goto next char!
							dropCombo = false;
							gameState = GAMESTATEREG;
						}
						else
							dropChar = drops[dropCharPt][0];
					}
				}
			}
		}
		else if (gameState == GAMESTATEPAUSE)
		{
		}
	}

	public void unload()
	{

	}

	public boolean KeyPressed(int wParam)
	{
		boolean handled = false;
		// Key code 100 is handled as a touch at Engine's first pointer position. The key is never
		// reported as handled.
		if (wParam == Engine.POINTER_PRESSED)
		{
			int x = Engine.px[0];
			int y = Engine.py[0];
			TouchEvent(x, y);
		}
		return handled;
	}

	public boolean KeyReleased(int wParam) { return false; }

	boolean isPointInRect(int x, int y, AEERect r)
	{
		// Edges are inclusive, and r.dx and r.dy are the right and bottom edges, not sizes.
		return (x >= r.x && x <= r.dx)?( (y >= r.y && y <= r.dy)?true:false):false;
	}

	public boolean TouchEvent(int x, int y)
	{

		int select = 0;
		AEERect r= new AEERect();

		// Regions 0 to 2 are the ones Render wrote for the menu. A miss on all three returns
		// false, because the state is still the pause menu.
		if (gameState == GAMESTATEPAUSEMENU)
		{
			select = 0;
			r.x = touchLocs[select][0];
			r.dx = touchLocs[select][1];
			r.y = touchLocs[select][2];
			r.dy = touchLocs[select][3];
			if (isPointInRect(x, y, r))
			{
				gameState = GAMESTATEREG;
				setGameTouchLocs();
				return true;
			}

			select++;
			r.x = touchLocs[select][0];
			r.dx = touchLocs[select][1];
			r.y = touchLocs[select][2];
			r.dy = touchLocs[select][3];
			if (isPointInRect(x, y, r))
			{
				for (int i=0; i<TOTCH; i++)
					charData[i][ACTIVE] = 0;
				activeChar = 0;
				vSpeed = 1;
				vSpeedFrac = 0;
				vSpeedAccum = 0;
				level = 0;
				score = 0;
				levelCombos = 0;
				totLevelCombos = 3;

				initiateChar();
				setGameTouchLocs();
				gameState = GAMESTATEREG;
				return true;
			}

			select++;
			r.x = touchLocs[select][0];
			r.dx = touchLocs[select][1];
			r.y = touchLocs[select][2];
			r.dy = touchLocs[select][3];
			if (isPointInRect(x, y, r))
			{
				// request change to MAINMENU
				m_handler.RequestStateChange("gs_mainMenu");
			}
		}

		// Game regions in order: 0 left, 1 rotate, 2 right, 3 down, 4 pause toggle, 5 pause, 6
		// sound. Regions 10 and 11 are used only in TEST mode. Checking stops at the first hit.
		if (gameState == GAMESTATEREG || gameState == GAMESTATEPAUSE)
		{
			// left of game piece
			r.x = touchLocs[select][0];
			r.dx = touchLocs[select][1];
			r.y = touchLocs[select][2];
			r.dy = touchLocs[select][3];
			if (isPointInRect(x, y, r) == true)
			{
				// are we at the left-most edge of the screen?
				int xx = charData[activeChar][LOCX];
				int IM = charData[activeChar][IMG];
				int w = Util.getImage(IM).getWidth();
				// After the clamp to the left edge, a combo keeps the new position, while a plain
				// overlap undoes the 10-pixel step.
				xx -= 10;
				if (xx - w/2 < (GAMEAREAX))
					xx = GAMEAREAX + w/2;
				charData[activeChar][LOCX] = xx;
				if (checkAllComboColls())
					return true;
				int ch = checkCollisions();
				if (ch >= 0)
					charData[activeChar][LOCX] += 10;
				return true;
			}

			// rotate char and check screen edges
			select++;
			r.x = touchLocs[select][0];
			r.dx = touchLocs[select][1];
			r.y = touchLocs[select][2];
			r.dy = touchLocs[select][3];
			if (isPointInRect(x, y, r) == true)
			{
				int rot = charData[activeChar][ROTATE];
				rot++;
				if (rot >= 4)
					rot = 0;
				// Rotation rebuilds the piece through activateChar, so image, size and boxes match
				// the new rotation. The piece is then only clamped to the side walls, with no
				// overlap test.
				activateChar(activeChar, charData[activeChar][CHAR], charData[activeChar][GENDER],
							charData[activeChar][FLIP], rot, charData[activeChar][LOCX],
							charData[activeChar][LOCY]);
				// check characters center against playfield boundaries
				int xx = charData[activeChar][LOCX];
				int IM = charData[activeChar][IMG];
				int w = Util.getImage(IM).getWidth();
				if (xx - w/2 < (GAMEAREAX))
					xx = GAMEAREAX + w/2;
				else if (w/2 + xx > GAMEAREAW)
					xx = GAMEAREAW - w/2;
				charData[activeChar][LOCX] = xx;
				return true;
			}

			select++;
			r.x = touchLocs[select][0];
			r.dx = touchLocs[select][1];
			r.y = touchLocs[select][2];
			r.dy = touchLocs[select][3];
			if (isPointInRect(x, y, r) == true)
			{
				// right of game piece
				int xx = charData[activeChar][LOCX];
				int IM = charData[activeChar][IMG];
				int w = Util.getImage(IM).getWidth();
				// Mirror of the left move against the right edge.
				xx += 10;
				if (w/2 + xx > GAMEAREAW)
					xx = GAMEAREAW - w/2;
				charData[activeChar][LOCX] = xx;
				if (checkAllComboColls())
					return true;
				int ch = checkCollisions();
				if (ch >= 0)
					charData[activeChar][LOCX] -= 10;
				return true;
			}

			select++;
			r.x = touchLocs[select][0];
			r.dx = touchLocs[select][1];
			r.y = touchLocs[select][2];
			r.dy = touchLocs[select][3];
			if (isPointInRect(x, y, r) == true)
			{
				// down
				int yy = charData[activeChar][LOCY];
				int IM = charData[activeChar][IMG];
				int h = Util.getImage(IM).getHeight();
				// Soft drop only clamps to the floor; overlaps and combos are handled by the next
				// Update.
				yy += 10;
				if (h/2 + yy> GAMEAREAH)
					yy = GAMEAREAH - h/2;
				charData[activeChar][LOCY] = yy;
				return true;
			}

			select++;
			r.x = touchLocs[select][0];
			r.dx = touchLocs[select][1];
			r.y = touchLocs[select][2];
			r.dy = touchLocs[select][3];
			if (isPointInRect(x, y, r) == true)
			{
				// gsSave holds the state to return to when region 4 is pressed again. Region 5
				// does not set it.
				if (gameState != GAMESTATEPAUSEMENU)
				{
					gsSave = gameState;
					gameState = GAMESTATEPAUSEMENU;
				}
				else
					gameState = gsSave;
				return true;
			}

			select++;
			r.x = touchLocs[select][0];
			r.dx = touchLocs[select][1];
			r.y = touchLocs[select][2];
			r.dy = touchLocs[select][3];
			if (isPointInRect(x, y, r) == true)
			{
				if (gameState == GAMESTATEREG)
					gameState = GAMESTATEPAUSEMENU;
				return true;
			}

			select++;
			r.x = touchLocs[select][0];
			r.dx = touchLocs[select][1];
			r.y = touchLocs[select][2];
			r.dy = touchLocs[select][3];
			if (isPointInRect(x, y, r) == true)
			{
				if (gs_mainMenu.prefSoundOn)
				{
					gs_mainMenu.prefSoundOn = false;
					SoundManager.pauseSounds();
				}
				else
				{
					gs_mainMenu.prefSoundOn = true;
					SoundManager.resumeSounds();
				}
				return true;
			}
			else if (TEST == 1)
			{
				r.x = touchLocs[10][0];
				r.dx = touchLocs[10][1];
				r.y = touchLocs[10][2];
				r.dy = touchLocs[10][3];
				if (isPointInRect(x, y, r) == true)
				{
					guy++;
					if (guy >= 3)
						guy = 0;
					return true;
				}
				r.x = touchLocs[11][0];
				r.dx = touchLocs[11][1];
				r.y = touchLocs[11][2];
				r.dy = touchLocs[11][3];
				if (isPointInRect(x, y, r) == true)
				{
					girl++;
					// Girl 7 is skipped, as initiateChar never generates it.
					if (girl == 7)
						girl = 8;
					if (girl >= 9)
						girl = 0;
					return true;
				}
			}

			return false;
		}
		return false;
	}

	public void paintChar(Graphics g, int ch)
	{
		// get image num
		int IM = charData[ch][IMG];
		int cx = charData[ch][LOCX];
		int cy = charData[ch][LOCY];
		Util.getImage(IM).draw(g, cx, cy, g.VCENTER | g.HCENTER);
	}

	public void initiateChar()
	{
		int sex;
		// Draws below 85 switch gender from lastSex, so guys and girls mostly alternate.
		int ran = Util.getRand(0, 100);
		if (lastSex == 0)
		{
			if (ran < 85)
				sex = 1;
			else
				sex = 0;
		}
		else
		{
			if (ran < 85)
				sex = 0;
			else
				sex = 1;
		}
		lastSex = sex;
		// get random Piece to-be-generated
		int ch = 7;
		// Girl garment 7 is never picked. Guys are redrawn from their own range, and their boxes
		// sit at row ch+10 of charCollisions.
		while (ch == 7)
			ch = Util.getRand(0, 8);
		if (sex == 0)
			ch = Util.getRand(0, 3);
		// get random Piece Flip Value (non-rotated)
		int flip = Util.getRand(0, 1);

		if (TEST == 1)
		{
			if (sex == 1)
				ch = girl;
			else
				ch = guy;
		}

		// derive image from char, flip, is guy
		int IM = IMG_GUY1N;
		if (sex == 1)
			IM = IMG_GIRL1N;
		IM += ch*8;
		if (flip == 1)
			IM += 4;

		int w = Util.getImage(IM).getWidth();
		int h = Util.getImage(IM).getHeight();

		// The unrotated height places the bottom edge on GAMEAREAY, and x starts at screen centre.
		int y = GAMEAREAY - h/2;

		// center x of char
		int x = Util.getScreenWidth()/2;

		activateChar(activeChar, ch, sex, flip, 0, x, y);
	}

	/**
	 * Fills every column of slot which. The image index is 79 for guys or 7 for girls, plus 8 per
	 * garment, plus 4 if flipped, plus rotation 0 to 3. Girl 2, flipped, at rotation 3 is 7 + 16 +
	 * 4 + 3 = 30.
	 */
	public void activateChar(int which, int ch, int sex, int flip, int rot, int cx, int cy)
	{
		// derive image from char, flip, is guy + rotate (piece in sequential order)
		int IM = IMG_GUY1N;
		if (sex == 1)
			IM = IMG_GIRL1N;
		IM += ch*8;

		IM = IM + flip * 4 + rot;

		charData[which][IMG] = IM;
		charData[which][ACTIVE] = 1;
		charData[which][GENDER] = sex;
		charData[which][CHAR] = ch;
		charData[which][FLIP] = flip;
		charData[which][ROTATE] = rot;
		charData[which][LOCX] = cx;
		charData[which][LOCY] = cy;

		charData[which][WIDTH] = Util.getImage(IM).getWidth();
		charData[which][HEIGHT] = Util.getImage(IM).getHeight();

		// OWIDTH and OHEIGHT keep the unrotated size and are set only at rotation 0. The box math
		// below uses them, so a slot must be activated unrotated before any rotation; initiateChar
		// always starts at 0.
		if (charData[which][ROTATE] == 0)
		{
			charData[which][OWIDTH] = Util.getImage(IM).getWidth();
			charData[which][OHEIGHT] = Util.getImage(IM).getHeight();
		}

		// get collision boxes from char and gender
		int whc = ch;
		if (charData[which][GENDER] == 0)
			whc = ch + 10;
		charData[which][NUMCOLL] = charCollisions[whc][0];		//  number of meaningful collision boxes

		// load info
		for (int i=0; i<8; i++)
			collData[i] = charCollisions[whc][i+1];

		// if bodypiece is flipped, adjust the stored collision boxes to the flipped version
		if (charData[which][FLIP] == 1)
		{
			// Mirrors x against the unrotated width and swaps the ends so x1 stays below x2: width
			// 60 with box 4..48 gives 12..56. It reads the raw table, so flipping must come before
			// rotating.
			collData[0] = charData[which][OWIDTH] - charCollisions[whc][2];	// x1
			collData[1] = charData[which][OWIDTH] - charCollisions[whc][1];	// x2
			collData[4] = charData[which][OWIDTH] - charCollisions[whc][6];	// x3
			collData[5] = charData[which][OWIDTH] - charCollisions[whc][5];	// x4
		}

		// if bodypiece is rotated 90 or 180,etc, move and rotate the collision boxes
		if (charData[which][ROTATE] == 1)		// rotated 90 degrees
		{
		    rotCollBoxes90(which);
		}
		else if (charData[which][ROTATE] == 2)	// rotated 180 degrees
		{
			rotCollBoxes180(which);
		}
		else if (charData[which][ROTATE] == 3)	// rotated 270 degrees
		{
			// 270 degrees is done as 180 followed by 90.
			rotCollBoxes180(which);
			rotCollBoxes90(which);
		}

		// load info
		for (int i=0; i<8; i++)
			charData[which][i+COLLX11] = collData[i];
	}

	/**
	 * Turns the boxes in collData a quarter turn: new x is the last row index minus old y, and new
	 * y is old x. With two boxes, box B moves into slot A.
	 */
	public void rotCollBoxes90(int which)
	{
		int w = charData[which][OWIDTH];
		int h = charData[which][OHEIGHT];

		// Coordinates run from 0 to size - 1, so boxes mirror against the last pixel.
		w--;
		h--;

		// Any count other than 1, including 0, takes the two-box path. With one box, slots 4 to 7
		// are copied from whatever collDataT last held; only two-box pieces read them.
		if (charData[which][NUMCOLL] == 1)
		{
			collDataT[0] = h - collData[3];		// x1
			collDataT[1] = h - collData[2];		// x2
			collDataT[2] = collData[0];			// y1
			collDataT[3] = collData[1];			// y2
		}
		else
		{
			collDataT[0] = h - collData[7];		// x1
			collDataT[1] = h - collData[6];		// x2
			collDataT[2] = collData[4];			// y1
			collDataT[3] = collData[5];			// y2
			collDataT[4] = h - collData[3];		// x3
			collDataT[5] = h - collData[2];		// x4
			collDataT[6] = collData[0];			// y3
			collDataT[7] = collData[1];			// y4
		}

		// store info back
		for (int i=0; i<8; i++)
			collData[i] = collDataT[i];
	}

	/**
	 * Half turn: both axes are mirrored, and two boxes trade slots. Width 60 turns box x 4..48
	 * into 11..55.
	 */
	public void rotCollBoxes180(int which)
	{
		int w = charData[which][OWIDTH];
		int h = charData[which][OHEIGHT];

		w--;
		h--;

		if (charData[which][NUMCOLL] == 1)
		{
			collDataT[0] = w - collData[1];		// x1
			collDataT[1] = w - collData[0];		// x2
			collDataT[2] = h - collData[3];		// y1
			collDataT[3] = h - collData[2];		// y2
		}
		else
		{
			collDataT[0] = w - collData[5];		// x1
			collDataT[1] = w - collData[4];		// x2
			collDataT[2] = h - collData[7];		// y1
			collDataT[3] = h - collData[6];		// y2
			collDataT[4] = w - collData[1];		// x3
			collDataT[5] = w - collData[0];		// x4
			collDataT[6] = h - collData[3];		// y3
			collDataT[7] = h - collData[2];		// y4
		}

		// store info back
		for (int i=0; i<8; i++)
			collData[i] = collDataT[i];
	}

	/**
	 * Only indices below activeChar count, so pieces spawned later are ignored.
	 */
	public int checkCollisions()		// check collision for active piece (only) against all earlier active pieces
	{
		// returns collided charData index otherwise -1 (no collisions)
		int x, y;

		int active[] = new int[8];
		int chcoll[] = new int[8];

		// place box-A at active char center
		x = charData[activeChar][LOCX] - charData[activeChar][WIDTH]/2;
		y = charData[activeChar][LOCY] - charData[activeChar][HEIGHT]/2;
		active[0] = charData[activeChar][COLLX11] + x;
		active[1] = charData[activeChar][COLLX12] + x;
		active[2] = charData[activeChar][COLLY11] + y;
		active[3] = charData[activeChar][COLLY12] + y;
		// place box-B at active char center
		active[4] = charData[activeChar][COLLX21] + x;
		active[5] = charData[activeChar][COLLX22] + x;
		active[6] = charData[activeChar][COLLY21] + y;
		active[7] = charData[activeChar][COLLY22] + y;

		boolean coll = false;		// no yet check for collision
		int ch = 0;

		while (coll == false)		// keep checking for collision until there's a collision or until there's no more chars to check
		{
			// is char active?
			if (charData[ch][ACTIVE] == 0 || ch == activeChar)
			{
				ch++;				// if not, check next char
				if (ch >= activeChar)
				{
					ch = -1;
					return ch;		// no collisions
				}
				continue;
			}

			// read in char colbox(es)s & check

			// place box-A1 at char center
			x = charData[ch][LOCX] - charData[ch][WIDTH]/2;
			y = charData[ch][LOCY] - charData[ch][HEIGHT]/2;
			chcoll[0] = charData[ch][COLLX11] + x;
			chcoll[1] = charData[ch][COLLX12] + x;
			chcoll[2] = charData[ch][COLLY11] + y;
			chcoll[3] = charData[ch][COLLY12] + y;
			// place box-B1 at char center
			chcoll[4] = charData[ch][COLLX21] + x;
			chcoll[5] = charData[ch][COLLX22] + x;
			chcoll[6] = charData[ch][COLLY21] + y;
			chcoll[7] = charData[ch][COLLY22] + y;

			//check if A and A1 are colliding
			coll = checkBoxColl(active[0], active[1], active[2], active[3],
								chcoll[0], chcoll[1], chcoll[2], chcoll[3]);
			// hCollCh and vCollCh record the last piece that overlapped on each axis.
			if (hColl == true)
				hCollCh = ch;
			if (vColl == true)
				vCollCh = ch;
			if (coll == true)
				return ch;
			// check if B and A1 are colliding
			if (charData[activeChar][NUMCOLL] == 2)
			{
				coll = checkBoxColl(active[4], active[5], active[6], active[7],
									chcoll[0], chcoll[1], chcoll[2], chcoll[3]);
			}
			if (hColl == true)
				hCollCh = ch;
			if (vColl == true)
				vCollCh = ch;
			if (coll == true)
				return ch;
			// check if A and B1 are colliding
			if (charData[ch][NUMCOLL] == 2)
			{
				coll = checkBoxColl(active[0], active[1], active[2], active[3],
									chcoll[4], chcoll[5], chcoll[6], chcoll[7]);
			}
			if (hColl == true)
				hCollCh = ch;
			if (vColl == true)
				vCollCh = ch;
			if (coll == true)
				return ch;
			// check if B and B1 are colliding
			if (charData[activeChar][NUMCOLL] == 2 && charData[ch][NUMCOLL] == 2)
			{
				coll = checkBoxColl(active[4], active[5], active[6], active[7],
									chcoll[4], chcoll[5], chcoll[6], chcoll[7]);
			}
			if (hColl == true)
				hCollCh = ch;
			if (vColl == true)
				vCollCh = ch;
			if (coll == true)
				return ch;

			// 	if the code makes it through all these possible collision checks and there is no collision,
			// 	 		then loop to the next char
			ch++;		// next char colbox check
			if (ch >= activeChar)
			{
				ch = -1;
				return ch;
			}
		}
		ch = -1;
		return ch;
	}

	/**
	 * Ranges are closed, so boxes sharing only an edge pixel collide. hColl reports x overlap even
	 * when y misses.
	 */
	public boolean checkBoxColl(int x1, int x2, int y1, int y2, int xx1, int xx2, int yy1, int yy2)
	{
		// *******************************************
		// test x and y for collision
		// *******************************************

		boolean coll = false;

		hColl = false;
		vColl = false;

		if ((x1 >= xx1 && x1 <= xx2) || (x2 >= xx1 && x2 <= xx2) ||
			 (xx1 >= x1 && xx1 <= x2) || (xx2 >= x1 && xx2 <= x2))
		{
			hColl = true;

			if ((y1 >= yy1 && y1 <= yy2) || (y2 >= yy1 && y2 <= yy2) ||
				 (yy1 >= y1 && yy1 <= y2) || (yy2 >= y1 && yy2 <= y2))
			{
				vColl = true;
				coll = true;
			}
		}
		return coll;
	}

	/**
	 * Returns at the first combo. By then checkComboColl has already moved the piece and switched
	 * the state.
	 */
	public boolean checkAllComboColls()
	{
		// check all collisions between activeChar and all previous active
		// return true on a combo collision
		for (int ch=0; ch<activeChar; ch++)
		{
			// check is char active
			if (charData[ch][ACTIVE] == 0)
				continue;
			if (checkComboColl(ch) == true)
				return true;
		}
		return false;
	}

	/**
	 * A match needs a guy and a girl whose offset (guy minus girl) lies on the same side as the
	 * table offset on each axis, and within 32 pixels of it.
	 */
	public boolean checkComboColl(int ch)		// check activeChar against char num ch
	{
		int XCOLBUF = 32;
		int YCOLBUF = 32;
		int combIx;
		int dx, dy, ddx, ddy, x1, y1, x2, y2;

		// make sure collision is between guy and girl
		if (charData[activeChar][GENDER] == charData[ch][GENDER])
			return false;

		// get guy and girl #
		int guy, girl;
		if (charData[activeChar][GENDER] == 0)
		{
			guy = activeChar;
			girl = ch;
		}
		else
		{
			guy = ch;
			girl = activeChar;
		}

		// combIx = ((girl char)*64) + (32 * girl flip) + (8 * girl rotation) + (4 * guy flip) + guy rotation
		combIx = charData[girl][CHAR];
		combIx *= 64;
		if (charData[girl][FLIP] == 1)
			combIx += 32;
		combIx += charData[girl][ROTATE] * 8;
		if (charData[guy][FLIP] == 1)
			combIx += 4;
		combIx += charData[guy][ROTATE];

		// look up comboCols[guy char #][combIx]
		comboColX = comboCols[charData[guy][CHAR]][combIx][0];
		comboColY = comboCols[charData[guy][CHAR]][combIx][1];
		comboColDrawFirst = comboCols[charData[guy][CHAR]][combIx][2];
		comboScore = comboCols[charData[guy][CHAR]][combIx][3];

		// An all-zero offset marks a pair that never combines.
		if (comboColX == 0 && comboColY == 0)		// no combo on this guy-girl piece
			return false;

		x1 = charData[guy][LOCX];
		y1 = charData[guy][LOCY];
		x2 = charData[girl][LOCX];
		y2 = charData[girl][LOCY];

		dx = x1 - x2;
		dy = y1 - y2;

		// A zero difference passes the side checks on that axis.
		if (dx < 0 && comboColX > 0)
			return false;		// wrong side of dude or gal
		if (dx > 0 && comboColX < 0)
			return false;
		if (dy < 0 && comboColY > 0)
			return false;		// wrong top/bottom
		if (dy > 0 && comboColY < 0)
			return false;

		// check if in xblockline
		if (absval(dx) > absval(comboColX))
			ddx = absval(dx) - absval(comboColX);
		else
			ddx = absval(comboColX) - absval(dx);
		if (ddx > XCOLBUF)
			return false;

		// check if in yblockline
		if (absval(dy) > absval(comboColY))
			ddy = absval(dy) - absval(comboColY);
		else
			ddy = absval(comboColY) - absval(dy);
		if (ddy > YCOLBUF)
			return false;

		// if it makes it this far, it's a collision - set entities to align and special combo mode
		gameState = GAMESTATECOMBO;
		sncnt = 0;		// sheet counter for animation
		comboMsg = -1;

		// randomly generate text on combo
		int rr = Util.getRand(0, 4);
		// Draws of 0 or 1 show a message; otherwise comboMsg stays -1 and nothing is drawn.
		if (rr <= 1)
			comboMsg = Util.getRand(0, 4);

		// Snaps the moving piece to exactly the table offset from the resting piece, which does
		// not move.
		if (activeChar == guy)
		{
			charData[activeChar][LOCX] = charData[ch][LOCX] + comboColX;
			charData[activeChar][LOCY] = charData[ch][LOCY] + comboColY;
		}
		else
		{
			charData[activeChar][LOCX] = charData[ch][LOCX] - comboColX;
			charData[activeChar][LOCY] = charData[ch][LOCY] - comboColY;
		}

		if (comboColDrawFirst == guy)
		{
			combo1 = guy;
			combo2 = girl;
		}
		else
		{
			combo1 = girl;
			combo2 = guy;
		}
		comboPtr = 0;

		// play one or both combo sounds
		int soundA = Util.getRand(0, 4);
		int soundB = Util.getRand(0, 4);
		int soundChoice = Util.getRand(0, 3);

		if (soundChoice == 0)
			SoundManager.playSound(SoundManager.GUY1 + soundA, 1.0f);
		else if (soundChoice == 1)
			SoundManager.playSound(SoundManager.GIRL1 + soundB, 1.0f);
		else
		{
			SoundManager.playSound(SoundManager.GUY1 + soundA, 1.0f);
			SoundManager.playSound(SoundManager.GIRL1 + soundB, 1.0f);
		}

		return true;
	}

	/**
	 * Integer.MIN_VALUE has no positive counterpart and comes back unchanged.
	 */
	public int absval(int num)
	{
		if (num < 0)
			num = -num;
		return num;
	}

	/**
	 * Lists every active piece below activeChar, which leaves out the piece just spawned for the
	 * next turn. drops holds at most 100 entries.
	 */
	public void getDropList()
	{
		// create drop List of active non-combo chars
		int ch = 0;
		for (int i=0; i<activeChar; i++)
		{
			if (charData[i][ACTIVE] == 0)
				continue;
			drops[ch][0] = i;											// char ID
			drops[ch][1] = charData[i][LOCY] + charData[i][HEIGHT]/2;	// bottom of char
			ch++;
		}
		numDrops = ch;	// number of drops to check

		// sort list by bottom-most character
		boolean done = false;
		while (!done)
		{
			boolean sw = false;

			// Bubble sort, largest bottom y first.
			for (int i=0; i<numDrops-1; i++)
			{
				if (drops[i][1] < drops[i+1][1])
				{
					int swapIndex, swapValue;
					swapIndex = drops[i+1][0];
					swapValue = drops[i+1][1];
					drops[i+1][0] = drops[i][0];
					drops[i+1][1] = drops[i][1];
					drops[i][0] = swapIndex;
					drops[i][1] = swapValue;
					sw = true;
				}
			}
			if (!sw)
				done = true;
		}
	}

	/**
	 * Inserts score into the ten stored scores, highest first, ahead of the first entry it ties or
	 * beats. The insert can push the write index to 11, hence 12 slots, and the eleventh entry is
	 * dropped. 500 into 900, 400, ... becomes 900, 500, 400, ...
	 */
	public void checkHighScores()
	{
		int hs[] = new int[12];
		int hiScore;

		SaveGame sg = new SaveGame();
		try
		{
			// If loading fails, the list starts from whatever a new SaveGame holds. A failed save
			// is ignored.
			sg.unserialize(Storage.loadData(0));
		}
		catch (Exception e) {}

		boolean done = false;
		int ptr = 0;
		for (int i=0; i<10; i++)
		{
			hiScore = sg.hiScores[i];

			if (!done)
			{
				if (score >= hiScore)
				{
					done = true;
					hs[ptr++] = score;
				}
			}
			hs[ptr++] = hiScore;
		}
		for (int i=0; i<10; i++)
			sg.hiScores[i] = hs[i];

		try
		{
			Storage.storeData(0, sg.serialize());
		}
		catch (Throwable Ex)
		{

		}
	}

	/**
	 * Regions are left, right, top and bottom in screen pixels. With ADVERSION, the pause and
	 * sound buttons move down to 45..75.
	 */
	public void setGameTouchLocs()
	{
		if (scrWidth == 240)
		{
			touchLocs[0][0] = 0;
			touchLocs[0][1] = 80;
			touchLocs[0][2] = 350;
			touchLocs[0][3] = 430;
			touchLocs[1][0] = 160;
			touchLocs[1][1] = 230;
			touchLocs[1][2] = 350;
			touchLocs[1][3] = 430;
			touchLocs[2][0] = 250;
			touchLocs[2][1] = 319;
			touchLocs[2][2] = 350;
			touchLocs[2][3] = 430;
			touchLocs[3][0] = 90;
			touchLocs[3][1] = 140;
			touchLocs[3][2] = 350;
			touchLocs[3][3] = 430;
			touchLocs[4][0] = 114;
			touchLocs[4][1] = 198;
			touchLocs[4][2] = 0;
			touchLocs[4][3] = 34;
			if (!gs_mainMenu.ADVERSION)
			{
				touchLocs[5][0] = 260;
				touchLocs[5][1] = 320;
				touchLocs[5][2] = 0;
				touchLocs[5][3] = 34;
				touchLocs[6][0] = 0;
				touchLocs[6][1] = 60;
				touchLocs[6][2] = 0;
				touchLocs[6][3] = 34;
			}
			else
			{
				touchLocs[5][0] = 260;
				touchLocs[5][1] = 320;
				touchLocs[5][2] = 45;
				touchLocs[5][3] = 75;
				touchLocs[6][0] = 0;
				touchLocs[6][1] = 60;
				touchLocs[6][2] = 45;
				touchLocs[6][3] = 75;
			}
		}
		else
		{
			touchLocs[0][0] = 0;
			touchLocs[0][1] = 80;
			touchLocs[0][2] = 428;
			touchLocs[0][3] = 480;
			touchLocs[1][0] = 160;
			touchLocs[1][1] = 230;
			touchLocs[1][2] = 428;
			touchLocs[1][3] = 480;
			touchLocs[2][0] = 250;
			touchLocs[2][1] = 319;
			touchLocs[2][2] = 428;
			touchLocs[2][3] = 480;
			touchLocs[3][0] = 90;
			touchLocs[3][1] = 140;
			touchLocs[3][2] = 428;
			touchLocs[3][3] = 480;
			touchLocs[4][0] = 114;
			touchLocs[4][1] = 198;
			touchLocs[4][2] = 0;
			touchLocs[4][3] = 34;
			if (!gs_mainMenu.ADVERSION)
			{
				touchLocs[5][0] = 260;
				touchLocs[5][1] = 320;
				touchLocs[5][2] = 0;
				touchLocs[5][3] = 34;
				touchLocs[6][0] = 0;
				touchLocs[6][1] = 60;
				touchLocs[6][2] = 0;
				touchLocs[6][3] = 34;
			}
			else
			{
				touchLocs[5][0] = 260;
				touchLocs[5][1] = 320;
				touchLocs[5][2] = 45;
				touchLocs[5][3] = 75;
				touchLocs[6][0] = 0;
				touchLocs[6][1] = 60;
				touchLocs[6][2] = 45;
				touchLocs[6][3] = 75;
			}

		}

		// TESTING
		touchLocs[10][0] = 0;
		touchLocs[10][1] = 60;
		touchLocs[10][2] = 80;
		touchLocs[10][3] = 240;
		touchLocs[11][0] = 260;
		touchLocs[11][1] = 320;
		touchLocs[11][2] = 80;
		touchLocs[11][3] = 240;
	}

	int touchLocs[][] = new int[12][4];		// x, dx, y, dy
	int drops[][] = new int[100][2];			// charID, Y coord of bottom of char

	// all characters on the playfield
	int charData[][] = new int[TOTCH][22];

	int gameState, gsSave;
	int score;
	int level;
	int flashCt;
	int totLevelCombos;
	int levelCombos;
	int lastSex;	// sex of the last generated character
	int	comboMsg;
	int comboPtr;
	int combo1, combo2, comboScore, comboColDrawFirst, comboColY, comboColX;
	// per-update shift of a combo pair, 99 ends the combo
	int comboShift[] = {
		-2, 0, 0, 0,  3, 0, 0, 0,
		-1, 0, 0, 0,  2, 0, 0, 0,
		-3, 0, 0, 0,  2, 0, 0, 0,
		-4, 0, 0, 0,  3, 99 };
	int vSpeed;
	int vSpeedFrac;
	int vSpeedAccum;
	int touchEntries;
	int numDrops;
	int dropChar;
	int dropCharPt;
	int collData[] = new int[8];
	int collDataT[] = new int[8];
	boolean hColl, vColl;
	int hCollCh, vCollCh;
	int sncnt;
	int activeChar;
	int gState;
	int scrWidth;
	int guy, girl;			// TEST - selected guy and girl garment
	int TEST;				// TEST
	int GAMEAREAW, GAMEAREAH, GAMEAREAX, GAMEAREAY, GAMEAREADX, GAMEAREADY;
	boolean dropCombo;		// combos made while dropping score double

	// per garment: number of boxes, then x1, x2, y1, y2 of box A and B (girls 0-9, guys 10-13)
	int charCollisions[][] = {
		{2,  4, 48,  2,  30, 16, 26, 31, 44},
		{1,  4, 54,  3,  43,  0,  0,  0,  0},
		{2, 13, 31,  4,  44,  4, 34, 45, 55},
		{1,  4, 37, 10,  56,  0,  0,  0,  0},
		{2, 24, 39,  4,  54, 12, 38, 55, 64},
		{2, 44, 60,  4,  35, 19, 60, 36, 51},
		{1, 14, 49, 12,  47,  0,  0,  0,  0},
		{2,  6, 26,  4,  38,  8, 33, 39, 60},
		{1,  8, 27,  4, 104,  0,  0,  0,  0},
		{0,  0,  0,  0,   0,  0,  0,  0,  0},
		{1,  8, 25,  0, 104,  0,  0,  0,  0},
		{2, 46, 62,  0,  42,  0, 62, 42, 54},
		{2, 21, 40,  0,  47,  2, 38, 48, 57},
		{1,  8, 28,  0,  74,  0,  0,  0,  0} };

	// per guy garment and combIx: x and y offset of the guy from the girl, drawn first, score
	static final int comboCols[][][] = buildComboCols();

	/**
	 * Same rotation: the guy sits 40 pixels along the pair's x axis, scoring 15 when exactly one
	 * of the two is flipped, else 10. Rotations two apart: 40 pixels along the girl's y axis,
	 * scoring 69. Any other pair has an all-zero offset and never combines.
	 */
	static int[][][] buildComboCols()
	{
		// the x axis of rotations 0 to 3; the y axis of rotation r is the x axis of r+1
		int axis[][] = { {40, 0}, {0, 40}, {-40, 0}, {0, -40} };
		int table[][][] = new int[TOTMALES][TOTGIRLS * 64][4];

		for (int guyChar=0; guyChar<TOTMALES; guyChar++)
		{
			for (int combIx=0; combIx<TOTGIRLS * 64; combIx++)
			{
				int girlFlip = (combIx >> 5) & 1;
				int girlRot = (combIx >> 3) & 3;
				int guyFlip = (combIx >> 2) & 1;
				int guyRot = combIx & 3;
				int combo[] = table[guyChar][combIx];
				if (girlRot == guyRot)
				{
					combo[0] = axis[girlRot][0];
					combo[1] = axis[girlRot][1];
					combo[3] = (girlFlip != guyFlip) ? 15 : 10;
				}
				else if (Math.abs(girlRot - guyRot) == 2)
				{
					combo[0] = axis[(girlRot + 1) & 3][0];
					combo[1] = axis[(girlRot + 1) & 3][1];
					combo[3] = 69;
				}
			}
		}
		return table;
	}
}
