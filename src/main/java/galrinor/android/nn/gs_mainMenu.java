/*
 * Runs the startup screens and the touch main menu as a state machine kept in the static mmState.
 * Update advances the timed states: FIRSTCHECK leads to the disclaimer or the logo, and the logo
 * and the title each last about three seconds. Render draws the current state and writes hit
 * rectangles into touchLocs. TouchEvent, reached from KeyPressed on a pointer press, tests taps
 * against those rectangles, so Render must run before taps are tested. Menu taps start the game,
 * open high scores, help or the privacy pages, or request shutdown through the AppStateHandler.
 */
package galrinor.android.nn;

import java.net.URL;

import javax.microedition.lcdui.Graphics;

public class gs_mainMenu implements SPDefines, GameDefines, AppState {

    /**
     * The constructor sets this true. It adds the privacy policy link and its touch row, moves the
     * corner figures on the full-size layout, and makes TouchEvent test a fifth row.
     */
    public static boolean ADVERSION;

    AEERect m_window;
    AppState m_gameState;
    int m_camPos;
    int m_sceneWidth;
    int m_numBGCuts;
    int m_currSelection;
    public static int menu_entryState;

    int selector;
    private ScrollableText dst;
    /**
     * Current screen, one of the MMS_ values. It is static, so every instance shares it, and the
     * constructor does not reset it.
     */
    public static int mmState;
    static final int MMS_MM = 0;
    private static final int MMS_HIGHSCORES = 1;
    private static final int MMS_EXITCONFIRM = 2;
    static final int MMS_FIRSTCHECK = 3;
    private static final int MMS_DISCLAIMERI = 4;
    private static final int MMS_DISCLAIMER = 5;
    private static final int MMS_LOGOSCREEN = 6;
    private static final int MMS_TITLESCREEN = 7;
    private static final int MMS_HELP = 8;
    private static final int MMS_PRIVACY = 9;
    /**
     * When 1, the disclaimer shows I AGREE and NO with their touch rows. Any other value shows a
     * MENU label, and any tap returns to the menu.
     */
    int disclaimerState;
    private static final int MMO_COUNT = 7;
    private static final int MMO_SOUND = 3;
    private static final int MMO_HELP = 4;
    private static final int MMO_ABOUT = 5;
    private static final int MMO_EXIT = 6;
    private int unlockedLevelsLocal;

    public static long m_startTime;
    /**
     * Hit rectangles written by Render and read by TouchEvent, each row holding x, width, y and
     * height. Rows 0 to 3 are the menu items in optionsTxt order and row 4 is the privacy link. On
     * the disclaimer, rows 0 and 1 are I AGREE and NO.
     */
    int[][] touchLocs = new int[8][4];
    int touchEntries;

    private boolean bail;
    private int fileLength;
    private int UIDGotLocal;
    char[] inits = new char[3];
    int[] in  = new int[3];

    int[] highScores = new int[10];

    boolean classicHighScoresLoaded;
    boolean evoHighScoresLoaded;
    int highScoreEvoLocal;
    /**
     * Layout class compared only against 240 to pick the compact artwork and a 437 pixel baseline.
     */
    int scrWidth;
    /**
     * Privacy page shown, from 0 to 13.
     */
    int privacyCnt;
    int saveFile;
    URL netUrl = null;
    byte baNetBuffer[] = new byte [3000];

    byte[] ba = new byte[3000];

    int gktimer;
    private gs_TextDisplay gstd;

    int mPtr;
    char[] mpBuf = new char[2000];

    String url = new String ();

     int achPtr;
    int[] achieves = new int[9];
    int achievements;


    String[] mpTBuf = new String[20];
    String[] hsranks  = new String[20];
    String[] hsinits  = new String[20];
    String[] hsscores = new String[20];

    int[] uhsClassic = new int[10];
    int[] uhsEvo = new int[10];
    boolean helpActive;
    
    /**
     * TouchEvent maps rows 0 to 3 to play, high scores, help and exit in that fixed order, so the
     * order of these labels must match it.
     */
    String[] optionsTxt = {"PLAY", "HIGH SCORES",  "HELP", "EXIT"};
    public static int gkHighScoreCheck;

    protected AppStateHandler m_handler;
    boolean m_touchScrolling;
    
    /**
     * Save data loaded from storage slot 0. Render reads its hiScores, and accepting the
     * disclaimer writes saveGame back to the same slot.
     */
    SaveGame sg;

    public static boolean prefSoundOn;
    
    /**
     * Leaves sg and m_handler unset; init(handler) supplies only the handler.
     */
    public gs_mainMenu()
    {

    }

    public gs_mainMenu (AppStateHandler handler) {
        m_handler = handler;

        m_touchScrolling = false;
        helpActive = false;
        bail = false;

        sg = new SaveGame();

        // A failure to load or parse leaves sg as a fresh SaveGame, so startup goes on with its
        // defaults.
        try
        {
            byte buf[] = Storage.loadData (0);
            sg.unserialize (buf);
        }
        catch (Exception e) {}

        System.out.println (" Main Menu constructor ");
        disclaimerState = 0;

        ADVERSION = true;

        // Any screen under 480 pixels high, or one exactly 240 wide, gets the compact positions
        // and artwork.
        scrWidth = Util.getScreenWidth();
        if ( Util.getScreenHeight() < 480 )  // shorter screens use the 240 wide layout
            scrWidth = 240;


    }

    @Override
    public void Render(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0,0,Util.getScreenWidth(),Util.getScreenHeight());
        int h = Util.getScreenHeight();

        
        // The title check below is a separate if. In the logo state the else chain after it also
        // runs but matches none of its states.
        if (mmState == MMS_LOGOSCREEN) {

            Util.getImage( IMG_LOGO ).draw (g, Util.getScreenWidth()/2, h/2, g.HCENTER | g.VCENTER);

            Util.getImage( IMG_MOXY ).draw (g, Util.getScreenWidth()/2, h-4, g.HCENTER | g.BOTTOM);

        } if (mmState == MMS_TITLESCREEN) {

            g.setColor(0x3d2f2f);
            g.fillRect(0, 0, Util.getScreenWidth (), Util.getScreenHeight ());

            Util.getImage( IMG_TITLE ).draw (g, Util.getScreenWidth()/2, Util.getScreenHeight()-20, g.HCENTER | g.BOTTOM);
            Util.getImage( IMG_NAUGHTY ).draw (g, Util.getScreenWidth()/2, 38, g.HCENTER | g.TOP);
            Util.getImage( IMG_NEIGHBORS ).draw (g, Util.getScreenWidth()/2, 150, g.HCENTER | g.TOP);
            Font fnt =  Util.getFont( FONT_WHITE3 );
            fnt.drawString(g, "TM", 284, 148, g.LEFT| g.VCENTER);
        } else {

        if (mmState == MMS_MM) {
            g.setColor(0xcecece);
        g.fillRect(0, 0, Util.getScreenWidth (), Util.getScreenHeight ());
                Font fnt =  Util.getFont( FONT_WHITE1 );

                int menuH = 30;
                if ( scrWidth == 240 )
                Util.getImage(IMG_MBACK240).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else
                Util.getImage(IMG_MBACK).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);

                int fh = 21;

                // draw the menu
                int screenH = Util.getScreenHeight ();
				int numItems = optionsTxt.length; // it is the same length as the string array

                // Worked example for a 480 high screen: size is 450 and the menu centre is 255.
                // Taking 80 percent gives 360, and subtracting 84 for four 21 pixel rows leaves
                // 276, so spacing is 92 capped to 24. The block is then 84 + 72 = 156 high, with
                // rows 45 apart centred at 177, 222, 267 and 312.
                int size = screenH-menuH;

                int menuM = menuH + size / 2;
                size = size * 4/5;
              
                // spread the items over the remaining space
				size -= numItems* fh;
               // The divisor is numItems - 1, so optionsTxt needs at least two entries.
               int spacing = size / (numItems-1);
               if ( spacing > 24 ) spacing = 24;


                int lastItem = numItems-1;
                size = (numItems*fh)+(lastItem*spacing);

                int optionH = fh + spacing;
                int menuY = menuM - (size/2);

                touchEntries = 0;

                // Seven rows are written although only four labels exist. Each row is one item
                // pitch tall and centred on its label, so in the example row 0 spans 155 to 200.
                for (int idx = 0; idx < 7; idx++)
				{
                    touchLocs[touchEntries][0] = 0;
                    touchLocs[touchEntries][1] = Util.getScreenWidth ();
                    touchLocs[touchEntries][2] = menuY+(optionH *idx) - (optionH/2);
                    touchLocs[touchEntries][3] = optionH;

                    touchEntries++;
                }



               int mx = Util.getScreenWidth () / 2;
                for (int idx = 0; idx < numItems; idx++)
				{
                    fnt.drawString(g, optionsTxt[idx],mx,  menuY+(optionH *idx), g.HCENTER | g.VCENTER);
                }

                // yy is the bottom baseline. by and ty are the bottom and top rows of the corner
                // figures.
                int yy = 480;
                if ( scrWidth == 240 ) yy = 437;
                int ty = 24;
                int by = yy-58;

                if ( ADVERSION ) {
                    by = yy-18;
                    ty = 64;
                }

                if ( ADVERSION ) {
                    // privacy policy link

                    fnt =  Util.getFont( FONT_WHITE3 );
                    fnt.drawString(g, "PRIVACY POLICY", Util.getScreenWidth()/2, by, g.HCENTER | g.BOTTOM);

                    // Row 4 is overwritten with a full-width band from 80 pixels above yy to 40
                    // below it, replacing the fifth generated row.
                    touchLocs[4][0] = 0;
                    touchLocs[4][1] = Util.getScreenWidth ();
                    touchLocs[4][2] = yy -80;
                    touchLocs[4][3] = 120;
                }

                // The compact layout restores the default figure rows after the privacy text has
                // used the advert position. With yy at 437 the text sits at 419 and the figures at
                // 379 and 24.
                if ( scrWidth == 240 ) {
                    ty = 24;
                    by = yy-58;
                }
          Util.getImage(IMG_GUY1N).draw (g, Util.getScreenWidth()-24, by, g.RIGHT | g.BOTTOM);

              Util.getImage(IMG_GIRL9N).draw (g, 20, by, g.LEFT | g.BOTTOM);


                Util.getImage(IMG_GIRL6N).draw (g, Util.getScreenWidth()-24, ty, g.RIGHT | g.TOP);
              Util.getImage(IMG_GIRL5N).draw (g, 20, ty, g.LEFT | g.TOP);

            } else if (mmState == MMS_HIGHSCORES) {
                    g.setColor(0xcecece);
                    g.fillRect(0, 0, Util.getScreenWidth (), Util.getScreenHeight ());
                    Font fnt =  Util.getFont( FONT_WHITE1 );
                    if ( scrWidth == 240 )
                        Util.getImage(IMG_MBACK240).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                        else
                    Util.getImage(IMG_MBACK).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);

                int fh = 21;

                // draw the menu
                int screenH = Util.getScreenHeight ();

                int menuY = 0;
                int optionH = fh+6;
                if ( scrWidth == 240 ) optionH = fh+2;
                // Ten rows are centred on the screen. With a 480 screen and 27 pixel rows, menuY
                // is 240 - 148 = 92 and the last row is at 335.
                menuY = (screenH/2) - ((optionH*5)+(optionH/2));

                touchEntries = 0;

                      int mx = (Util.getScreenWidth () * 2)/3;
                   // Scores are right-aligned at two thirds of the width, so numbers of different
                   // lengths line up on their last digit.
                   for (int i = 0; i < 10; i++)
				{
                          StringBuffer sb = new StringBuffer ();
                       sb.append( sg.hiScores[i] );
                        String s =  sb.toString();
                        fnt.drawString(g, s,mx,  menuY+(optionH *i), g.RIGHT | g.VCENTER);

                    
                    }


                int yy = 480;
                if ( scrWidth == 240 ) yy = 437;

                fnt.drawString(g, "HIGH SCORES", Util.getScreenWidth()/2, 12, g.HCENTER | g.TOP);

                // This is only a label; TouchEvent returns to the menu on any tap in this state.
                fnt.drawString(g, "MENU", Util.getScreenWidth()/2, yy-8, g.HCENTER | g.BOTTOM);

            } else if (mmState == MMS_DISCLAIMER) {
                Font fnt =  Util.getFont( FONT_WHITE3 );

                if ( scrWidth == 240 )
                Util.getImage( IMG_DISCLAIMER240 ).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else
                Util.getImage( IMG_DISCLAIMER ).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);

                int yy = 480;
                if ( scrWidth == 240 ) yy = 437;

                if ( disclaimerState == 0 )
                fnt.drawString(g, "MENU", Util.getScreenWidth()/2, yy-8, g.HCENTER | g.BOTTOM);
                else {

                    // The buttons are drawn at the screen bottom, and their touch areas below are
                    // placed relative to it.
                    fnt.drawString(g, "I AGREE", 8, Util.getScreenHeight ()-8, g.LEFT | g.BOTTOM);

                    fnt.drawString(g, "NO", Util.getScreenWidth ()-8, Util.getScreenHeight ()-8, g.RIGHT | g.BOTTOM);

                    // Row 0 is the left 80 pixels (I AGREE) and row 1 starts 80 pixels from the
                    // right edge (NO). Both run from 80 pixels above the bottom to 40 below it.
                    touchLocs[0][0] = 0;
                    touchLocs[0][1] = 80;
                    touchLocs[0][2] = Util.getScreenHeight ()-80;
                    touchLocs[0][3] = 120;

                    touchLocs[1][0] = Util.getScreenWidth ()-80;
                    touchLocs[1][1] = Util.getScreenWidth ();
                    touchLocs[1][2] = Util.getScreenHeight ()-80;
                    touchLocs[1][3] = 120;

                }



            } else if (mmState == MMS_HELP) {
                  Font fnt =  Util.getFont( FONT_WHITE3 );

                // Figures are placed at fixed coordinates, with the compact set 33 pixels higher
                // than the full-size set.
                if ( scrWidth == 240 ) {
                    Util.getImage( IMG_HELP240 ).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                    Util.getImage(IMG_GIRL9E).draw (g, Util.getScreenWidth()/2, 277, g.HCENTER | g.VCENTER);

                    Util.getImage(IMG_GUY1E).draw (g, Util.getScreenWidth()/2, 292, g.HCENTER | g.VCENTER);

                    Util.getImage(IMG_GIRL9W).draw (g, Util.getScreenWidth()/4+22, 407, g.HCENTER | g.VCENTER);
                    Util.getImage(IMG_GUY11E).draw (g, (Util.getScreenWidth()/4)-22, 394, g.HCENTER | g.VCENTER);

                Util.getImage(IMG_GIRL9W).draw (g, (Util.getScreenWidth()*3)/4-3, 390, g.HCENTER | g.VCENTER);
                    Util.getImage(IMG_GUY11W).draw (g, ((Util.getScreenWidth()*3)/4), 400, g.HCENTER | g.VCENTER);

                    fnt.drawString(g, "MENU", Util.getScreenWidth()/2, 425, g.HCENTER | g.BOTTOM);

                }
                else {

                Util.getImage( IMG_HELP ).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);

                Util.getImage(IMG_GIRL9E).draw (g, Util.getScreenWidth()/2, 310, g.HCENTER | g.VCENTER);

                    Util.getImage(IMG_GUY1E).draw (g, Util.getScreenWidth()/2, 325, g.HCENTER | g.VCENTER);

                Util.getImage(IMG_GIRL9W).draw (g, (Util.getScreenWidth()/4)+22, 440, g.HCENTER | g.VCENTER);
                Util.getImage(IMG_GUY11E).draw (g, (Util.getScreenWidth()/4)-22, 427, g.HCENTER | g.VCENTER);

                Util.getImage(IMG_GIRL9W).draw (g, ((Util.getScreenWidth()*3)/4)-3, 423, g.HCENTER | g.VCENTER);
                Util.getImage(IMG_GUY11W).draw (g, ((Util.getScreenWidth()*3)/4), 433, g.HCENTER | g.VCENTER);

                fnt.drawString(g, "MENU", Util.getScreenWidth()/2, 478, g.HCENTER | g.BOTTOM);

                }


            }

            else if (mmState == MMS_PRIVACY) {

         g.setColor(0x949693);
            g.fillRect(0, 0, Util.getScreenWidth (), Util.getScreenHeight ());


                // privacyCnt picks one of fourteen page images. A value outside 0 to 13 draws only
                // the background and the arrow.
                if ( privacyCnt == 0 )
                    Util.getImage(IMG_PP12).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else if ( privacyCnt == 1 )
                    Util.getImage(IMG_PP22).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else if ( privacyCnt == 2 )
                    Util.getImage(IMG_PP32).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else if ( privacyCnt == 3 )
                    Util.getImage(IMG_PP42).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else if ( privacyCnt == 4 )
                    Util.getImage(IMG_PP52).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else if ( privacyCnt == 5 )
                    Util.getImage(IMG_PP62).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else if ( privacyCnt == 6 )
                    Util.getImage(IMG_PP72).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else if ( privacyCnt == 7 )
                    Util.getImage(IMG_PP82).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else if ( privacyCnt == 8 )
                    Util.getImage(IMG_PP92).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);

                else if ( privacyCnt == 9 )
                    Util.getImage(IMG_PP102).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else if ( privacyCnt == 10 )
                    Util.getImage(IMG_PP112).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else if ( privacyCnt == 11 )
                    Util.getImage(IMG_PP122).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);

                else if ( privacyCnt == 12 )
                    Util.getImage(IMG_PP132).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);
                else if ( privacyCnt == 13 )
                    Util.getImage(IMG_PP142).draw (g, Util.getScreenWidth()/2, 0, g.HCENTER | g.TOP);



                    // The arrow is drawn in the lower right on every page.
                    Util.getImage(IMG_PPARR).draw (g, Util.getScreenWidth()-3, Util.getScreenHeight ()-3, g.RIGHT | g.BOTTOM);

            }
        }
    }

    public int DrawBackLogo (Graphics g) {
        return 0;
    }

    @Override
    public boolean KeyPressed(int key) {
        // While help is active every key goes to gstd, and a false return ends help and drops the
        // object.
        if ( helpActive ) {

            boolean retval = gstd.KeyPressed( key );
            if ( !retval ) {
                helpActive = false;
                gstd = null;
            }
           
        } else {
           if ( key == Engine.POINTER_PRESSED) {

               // Only the first touch point is hit-tested.
               int x = Engine.px[0];
               int y = Engine.py[0];

                TouchEvent( x, y );
            }
        }


        // The result is false whether or not the tap was used.
        return false;
    }

    @Override
    public boolean KeyReleased (int key)
    {
        return true;
    }



    @Override
	public void Update () {

            // Counts every call, including those spent in help.
            gktimer++;

            // Help freezes the startup sequence, since this returns before the state checks.
            if ( helpActive ) {
                if ( gstd != null )
                gstd.Update();
                return;
            }



        if ( mmState == MMS_FIRSTCHECK ) {
			// A save with saveGame 1 shows the disclaimer in its button mode. Any other value goes
			// straight to the logo and starts its timer.
			if ( sg.saveGame == 1 ) {
                    mmState = MMS_DISCLAIMER;
                    disclaimerState = 1;
                }
                else  {
                    mmState = MMS_LOGOSCREEN;
                    m_startTime = Util.getAppTime();
                }
		
        } else if ( mmState ==  MMS_LOGOSCREEN) {
            long dt =  Util.getAppTime() - m_startTime;
            // Each timed screen restarts m_startTime on entry, so the logo and the title each last
            // just over 3000 ms of app time.
            if ( dt > 3000 ) {
                m_startTime =  Util.getAppTime();
                mmState = MMS_TITLESCREEN;
            }
        } else if ( mmState ==  MMS_TITLESCREEN) {
            long dt =  Util.getAppTime() - m_startTime;
            if ( dt > 3000 ) {
                m_startTime =  Util.getAppTime();
                // Engine.adTime takes wall-clock time, unlike m_startTime, which uses app time.
                Engine.adTime = System.currentTimeMillis();
                mmState = MMS_MM;
            }
        }
		
	
		
	}
	
   
    @Override
    public void Pause() {

    }

    @Override
    public void Resume() {

    }

    @Override
    public void init(AppStateHandler handler) {
        m_handler = handler;
    }

    @Override
    public void unload() {

    }

    /**
     * Edges count as inside, so a rectangle at x with width dx accepts x through x + dx. The y
     * test runs only when x matches.
     */
    boolean isPointInRect (int x, int y, AEERect r) {

        if ( x >= r.x && x <= r.x+r.dx )
            if ( y >= r.y && y <= r.y+r.dy )
                return true;

        return false;

    }

    /**
     * Returns true when the tap changed state or triggered an action, and false on a miss or in a
     * state without taps, such as the logo or the title. select walks the touchLocs rows in order,
     * so each test relies on the rows Render wrote last.
     */
    public boolean TouchEvent( int x, int y ) {

        AEERect r = new AEERect();

      int select = 0;

        if (mmState == MMS_PRIVACY ) {

            // Any tap advances the page. The fourteenth tap returns to the menu with privacyCnt
            // left at 14, and opening the pages again resets it to 0.
            privacyCnt++;
            if ( privacyCnt > 13 ) {
                mmState = MMS_MM;
            }

            return true;

	} else if (mmState == MMS_HIGHSCORES ) {
                mmState = MMS_MM;
                return true;
        } else if ( mmState == MMS_HELP ) {
            mmState = MMS_MM;
            return true;
        }


       else if ( mmState == MMS_MM ) {

              // Row 0 is PLAY. Rows are tested top to bottom, and the first hit wins.
              r.x = touchLocs[select][0];
              r.dx = touchLocs[select][1];

              r.y = touchLocs[select][2];
              r.dy = touchLocs[select][3];

            if (isPointInRect( x, y, r))  {
                // go to game
                System.out.println (" going to the game");
                m_handler.RequestStateChange ("Game");
                return true;
            }

            select++;

              r.x = touchLocs[select][0];
              r.dx = touchLocs[select][1];

              r.y = touchLocs[select][2];
              r.dy = touchLocs[select][3];

            if (isPointInRect( x, y, r))  {

                mmState = MMS_HIGHSCORES;
                    return true;
            }

            select++;
              r.x = touchLocs[select][0];
              r.dx = touchLocs[select][1];

              r.y = touchLocs[select][2];
              r.dy = touchLocs[select][3];

            if (isPointInRect( x, y, r))  {

                    // help state
                    mmState = MMS_HELP;
                    return true;
            }

            // exit
				select++;
            r.x = touchLocs[select][0];
            r.dx = touchLocs[select][1];

            r.y = touchLocs[select][2];
            r.dy = touchLocs[select][3];

            if (isPointInRect( x, y, r))  {
                // Asks the handler to shut down without stopping sound first, unlike the
                // disclaimer's NO.
                m_handler.RequestDestroy ();

                // quitting at main menu
                            return true;
            }


            if ( ADVERSION ) {
                // privacy policy
                select++;
                // Row 4 is the privacy band that Render wrote when ADVERSION was set.
                r.x = touchLocs[select][0];
                r.dx = touchLocs[select][1];

                r.y = touchLocs[select][2];
                r.dy = touchLocs[select][3];

                if (isPointInRect(x, y, r)) {
                    mmState = MMS_PRIVACY;
                    privacyCnt = 0;
                    return true;
                }
            }
        }

        else if ( mmState == MMS_DISCLAIMER ) {

            // Outside the button mode, any tap closes the disclaimer to the menu.
            if ( disclaimerState != 1 ) {
                mmState = MMS_MM;
                return true;
            }

              // select is still 0 here, so row 0 is the I AGREE area Render placed at the lower
              // left.
              r.x = touchLocs[select][0];
              r.dx = touchLocs[select][1];

              r.y = touchLocs[select][2];
              r.dy = touchLocs[select][3];

              if (isPointInRect( x, y, r))  {

                    // Stores saveGame 2 in slot 0, the slot the constructor loads, so later runs
                    // that reload it pass FIRSTCHECK to the logo. A storage failure is ignored,
                    // and the logo still follows.
                    sg.saveGame = 2;


                    try {
                        Storage.storeData (0, sg.serialize ());
                    }
                    catch (Throwable e) {
                    }

                    mmState = MMS_LOGOSCREEN;
                m_startTime = Util.getAppTime();
                return true;
                }

                select++;

                r.x = touchLocs[select][0];
                r.dx = touchLocs[select][1];

                r.y = touchLocs[select][2];
                r.dy = touchLocs[select][3];

            if (isPointInRect( x, y, r))  {
                  // Choosing NO stops sound before asking the handler to destroy the app.
                  SoundManager.cleanup();
                  m_handler.RequestDestroy ();

                    return true;
                }

        }

        // Reached when no row matched or the state takes no taps.
        return false;
    }



}
