/*
 * Shows a block of scrollable white text inside a tiled image frame, with a back icon in the lower
 * right corner. The first constructor sizes the frame from the screen and builds the
 * ScrollableText inside it. The other two constructors chain to it, then store the neighbouring
 * state names and, in the string form, set the text. Update advances the text each frame, and
 * Render draws the frame, the text and the icon. KeyPressed forwards keys to the text; its return
 * value and readyToClose tell the caller when to leave.
 */
package galrinor.android.nn;

import javax.microedition.lcdui.Graphics;

class gs_TextDisplay implements SPDefines, GameDefines {

    /**
     * Milliseconds after the last recorded page flip before Update gives up the timestamp.
     */
    public static final int GGSTD_INPUT_BLOCK_TIMER = 250;
    public boolean readyToClose = false;
    private boolean isDirty = true;
    private Graphics m_g;
    private ScrollableText m_dst;
    private AppStateHandler m_handler;
    private int m_numHelp;
    public int m_helpPage;
    public boolean m_isQuitConfirm;
    String m_prevState = "";
    String m_nextState = "";
    public boolean m_isHelpTxt;
    private long m_lastPageFlip;
    private int borderX, borderY, borderDX, borderDY;

    public gs_TextDisplay(int textSPresID) {

        m_isHelpTxt = false;
        init();
        {
            AEERect area = new AEERect( Util.getScreenArea() );

            // Border inset is 10 pixels, or 2 on screens narrower than 140. For a 320 by 480
            // screen area the frame is 300 by 460 at (10,10), and the text area, inset by the same
            // amount again, is 280 by 440 at (20,20).
            int bs = 10;
            if ( Util.getScreenWidth() < 140 )
            bs = 2;

            borderDX = area.dx - bs * 2;
            borderX = bs;
            borderDY = area.dy - borderX * 2;
            borderY = borderX;

            area.dx = borderDX - borderY * 2;
            area.x = borderX + borderY;

            area.dy = borderDY - borderY * 2;
            area.y = borderY + borderY;

            Font fnt = Util.getFont( FONT_WHITE2 );
            m_dst = new ScrollableText (area, 0, 0, fnt);
        }
        m_lastPageFlip = Util.getAppTime ();
    }
    public gs_TextDisplay (AppStateHandler handler, int textSPresID, String prevState, String nextState) {
        // the border and the text area come from the first constructor
        this(textSPresID);
        m_prevState = prevState;
        m_nextState = nextState;
        m_isHelpTxt = false;

        init ();
        m_lastPageFlip = Util.getAppTime ();
    }
    public gs_TextDisplay (AppStateHandler handler, String text, String prevState, String nextState)
    {
        // The first constructor builds the frame and the text area, and the given string then
        // replaces the text.
        this(0);

        m_prevState = prevState;
        m_nextState = nextState;
        m_isHelpTxt = false;
        init ();
        System.out.println ("  in gs_TextDisplay 3");
        m_dst.setText (text);
    }

    public void init () {
        readyToClose = false;
        m_isQuitConfirm = false;
        // set help to page 0
        m_helpPage = 0;
        // soft key text
        Engine.setLeftSoftKey("");
        Engine.setRightSoftKey("");
    }
    public void updateHelp ()
    {

    }
    public void Update () {
        // Once more than 250 ms have passed, m_lastPageFlip becomes -1. After that the difference
        // stays above the limit, so it remains -1.
        if ( Util.getAppTime () - m_lastPageFlip > GGSTD_INPUT_BLOCK_TIMER )
                m_lastPageFlip = -1;
        m_dst.Update ();
    }

    public void Render (Graphics g)
    {
            drawBorderedRect(g, borderX, borderY, borderDX, borderDY);
        m_dst.Draw (g);
        Util.getImage( IMG_BACK_ICON ).draw(g, Util.getScreenWidth() - 2, Util.getScreenHeight() - 2, g.BOTTOM | g.RIGHT);
    }

    public boolean KeyPressed (int key) {
        if ( key == Engine.KEY_SOFTRIGHT ) {
            // don't handle the cancel, just let it pop back to the main menu
            return false;
        } else {
            m_dst.HandleAction (key);
            // Only a pointer press marks the display ready to close, and any other key clears the
            // flag. Every key except soft-right is reported as handled.
            if ( key == Engine.POINTER_PRESSED )  {
                readyToClose = true;
            } else
                readyToClose = false;

            return true;
        }
    }

    public boolean KeyReleased (int key) {
        return false;
    }

    public void Pause() {

    }

    public void Resume() {

    }

    public void unload() {

    }


    /**
     * Fills the rectangle black and tiles edge images along its inside under a clip. It then
     * resets the clip to the whole screen before drawing the four corner frames.
     */
    public void drawBorderedRect(Graphics g, int x, int y, int dx, int dy) {
        g.setColor(0);
        g.fillRect(x, y, dx, dy);


        GImage m_corners = Util.getImage( IMG_BORDER_CORNERS );
        GImage m_horiz = Util.getImage( IMG_BORDER_HORIZ );
        GImage m_vert = Util.getImage( IMG_BORDER_VERT );
        // we are about to run over the edges, so lets clip
        g.setClip(x, y, dx, dy);

        // Draw the top and bottom horizontal borders (frame index, then anchor)
        for ( int px = 0; px < dx; px += m_horiz.getWidth() ) {
            // The top edge uses frame 1 anchored at y, and the bottom edge uses frame 0 anchored
            // to y+dy so it sits inside. The last tile may run past dx, and the clip cuts it off.
            m_horiz.draw( g, x + px, y, 1, g.LEFT| g.TOP );
            m_horiz.draw( g, x + px, y + dy, 0, g.LEFT | g.BOTTOM );
        }

        // Draw the left and right vertical borders
        for ( int py = 0; py < dy; py += m_vert.getHeight() ) {
            m_vert.draw( g, x, y + py, 1, g.LEFT| g.TOP );
            m_vert.draw( g, x + dx, y + py, 0, g.RIGHT| g.TOP );
        }

        // Clear our clip area so we can draw the corners
        // outside the edges and not be clipped
        g.setClip(0, 0, Util.getScreenWidth(), Util.getScreenHeight());

        // draw the corners
        m_corners.draw( g, x, y, 0, g.LEFT| g.TOP );
        // Corner frames are 0 top-left, 2 bottom-left, 1 top-right and 3 bottom-right, each
        // anchored on the side facing the rectangle.
        m_corners.draw( g, x, y + dy, 2, g.LEFT| g.BOTTOM );
        m_corners.draw( g, x + dx, y, 1, g.RIGHT| g.TOP );
        m_corners.draw( g, x + dx, y + dy, 3, g.RIGHT| g.BOTTOM );
    }


}
