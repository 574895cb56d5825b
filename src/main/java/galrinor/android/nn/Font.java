/*
 * Draws text from a bitmap font, picking each glyph by the character's position in a format string
 * read from file metadata. Widths are either a fixed cell (m_charWidth) or taken per glyph from an
 * optional ImageSlice. Measuring and drawing follow the same advance rules, so stringWidth and
 * indexedStringWidth give the offset used for right and centre alignment before any glyph is
 * drawn. Case forcing, an optional character filter and a one-pixel spacify gap change lookup and
 * spacing. A Font built from another Font delegates width and height to it, and its drawString
 * draws nothing.
 */
package galrinor.android.nn;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Font implements GameDefines
{
    /*
     * Draw text represented as an indexed set of images, ie a flat texture of
     * all characters.
     * 
     * Meta data: format string mapping characters to frames, and an optional
     * forced case. An image slice, if present, gives the location of each
     * character on the single image.
     */
    private static final int META_FONT_FORMAT = 0;
    private static final int META_FONT_FORCECASE = 1;
    public static int FORCE_CASE_NONE = 0;
    public static int FORCE_CASE_UPPER = 1;
    public static int FORCE_CASE_LOWER = 2;

    private boolean m_isSystemFont = false;
    private Font m_systemFont = null;
    private int m_sysFontColor = 0xFFFFFF;
    private ImageSlice m_slice = null;

    boolean m_useFilter;
    String m_filter;
    public boolean m_spacify = false;

    private int m_forceCase = FORCE_CASE_NONE; // 0:nochanges 1:upper 2:lower

    /**
     * Reads the format string from metadata slot 0 of the file; init throws an Error if there is
     * none.
     */
    public Font(int fileID)
    {
        String s = (String) FS.getMeta(fileID, META_FONT_FORMAT);
        init(fileID, s);
    }

    /**
     * Wraps another font; m_format, m_slice and m_img stay unset, while stringWidth and getHeight
     * delegate to the wrapped font.
     */
    public Font(Font font)
    {
        this.m_isSystemFont = true;
        this.m_systemFont = font;
    }

    /**
     * Takes one of the FORCE_CASE_* values; it affects lookups in getIndex and the strings used by
     * drawString, stringWidth and wrap, but not indices already passed to drawIndexedString.
     */
    public void forceCase(int force)
    {
        m_forceCase = force;
    }

    /*
     * Given a frame from a slice, return the width of that frame.
     */
    int getWidth(int frame)
    {
        // Without a slice this returns 0, not the fixed cell width.
        return (m_slice != null ? m_slice.frameData(frame)[2] : 0);
    }

    /**
     * Fixed cell size, used when there is no slice, for characters missing from the format, and as
     * the height for alignment; both stay 0 if the image could not be loaded.
     */
    private int m_charWidth, m_charHeight;
    private String m_format;
    /**
     * File id handed to FS to fetch the glyph image on every draw.
     */
    private int m_img;

    private void init(int fileID, String format)
    {
        m_img = fileID;
        m_format = format;

        if (m_format == null)
            throw new Error("null formatted font, fileid " + fileID);

        // When the image cannot be loaded, the cell size, forced-case metadata and slice are all
        // left unset, so widths come out as 0 and drawString falls back to Graphics.drawString.
        Image tmp = FS.getImageRaw(m_img);
        if (tmp != null)
        {
            m_charWidth = 4; // assuming 1 x N sprite sheet
            m_charHeight = 21;

            // Metadata slot 1, when present, replaces the default FORCE_CASE_NONE; forceCase can
            // still change it later.
            Integer meta_force_case = (Integer) FS.getMeta(fileID, META_FONT_FORCECASE);
            if (meta_force_case != null)
                this.m_forceCase = meta_force_case.intValue();

            m_slice = FS.getImageSlice(fileID);
        }
    }

    /*
     * For a given character, return the width of that character.
     */
    public int getCharVarW(char letter)
    {
        int charWidth = 0;
        // Filtered-out or unmapped characters, and fonts without a slice, report width 0.
        if ((m_slice != null) && (isValidChar(letter)))
        {
            charWidth = m_slice.frameData(getIndex(letter))[2];
        }
        return charWidth;
    }

    /*
     * Given an array of indexes into this font, return the width of the string
     * as if drawn.
     */
    public int indexedStringWidth(int[] idxs, int len)
    {
        int m_fntW = 0;
        if (m_slice == null)
        {
            // Fixed-width fonts count one cell per entry, including -1 entries, and spacify adds
            // nothing here.
            m_fntW = m_charWidth;
            return len * m_fntW;
        }
        else
        {

            // Without a glyph (-1), an entry counts as the fixed cell width that drawIndexedString
            // advances by. For example, {3, -1, 3} with frame 3 at 5 wide and spacify on gives
            // 5+1+4+5+1 = 16.
            m_fntW = m_charWidth;
            int retval = 0;
            for (int i = 0; i < len; i++)
            {
                int frameTmp = idxs[i];
                if (frameTmp == -1)
                {
                    retval += m_fntW;
                }
                else
                {
                    retval += m_slice.frameData(frameTmp)[2];
                    if (m_spacify)
                        retval += 1;
                }
            }
            return retval;
        }
    }

    void setFilter(String filter)
    {
        m_useFilter = true;
        m_filter = filter;
    }

    void toggleFilter(boolean on)
    {
        m_useFilter = on;
    }

    public void setColor(int color)
    {
        m_sysFontColor = color;
    }

    public int getIndex(char ch)
    {
        // Only ASCII letters are shifted, by the 32 code points between 'a' and 'A'; e.g. with
        // FORCE_CASE_UPPER 'q' becomes 'Q' and its position in the format string is returned, or
        // -1 if absent.
        if (m_forceCase != FORCE_CASE_NONE)
        {
            if (m_forceCase == FORCE_CASE_UPPER && ch >= 'a' && ch <= 'z')
                ch -= 32;

            if (m_forceCase == FORCE_CASE_LOWER && ch >= 'A' && ch <= 'Z')
                ch += 32;
        }
        return m_format.indexOf(ch);
    }

    /* is this character defined in the format of this image? */
    public boolean isValidChar(char ch)
    {
        // When the filter is on, m_filter must be non-null; setFilter sets both, while
        // toggleFilter(true) alone reuses whatever filter was set last.
        if (m_useFilter && m_filter.indexOf(ch) == -1) return false;
        return (getIndex(ch) == -1) ? false : true;
    }

    public boolean drawIndexedString(Graphics g, int[] textIndices, int numChars, int x, int y, int align)
    {
        // The width follows the same rules as the drawing loop below; RIGHT is tested before
        // HCENTER, so a flag with both acts as RIGHT. Example: width 16 with HCENTER moves x left
        // by 8.
        int len = indexedStringWidth(textIndices, numChars);
        if ((align & Graphics.RIGHT) != 0)
            x -= len;
        else if ((align & Graphics.HCENTER) != 0)
            x -= (len / 2);

        // Vertical alignment uses the fixed cell height from getHeight, not per-glyph heights.
        if ((align & Graphics.BOTTOM) != 0)
            y -= this.getHeight();
        else if ((align & Graphics.VCENTER) != 0)
            y -= (this.getHeight() / 2);

        for (int i = 0; i < numChars; i++)
        {
            int idx = textIndices[i];

            // -1 entries act as blanks one cell wide.
            if (idx == -1)
                x += m_charWidth;
            else if (m_slice != null)
            {
                int frame[] = m_slice.frameData(idx);
                Image img = FS.getImageRaw(m_img);
                GImage.drawImage(g, img, x, y+frame[1], frame[4], frame[5], frame[2], frame[3], Graphics.TOP | Graphics.LEFT);
                x += frame[2];
                if (m_spacify)
                    x += 1;
            }
            else
            {
                // Without a slice, the frame is drawn through the GImage that Util returns for the
                // same file id.
                GImage img = Util.getImage(m_img);
                img.draw(g, x, y, idx, 0);
                x += m_charWidth;
                if (m_spacify)
                    x += 1;
            }
        }
        return true;
    }

    public void drawString(Graphics g, String str, int x, int y, int align)
    {
        if (!m_isSystemFont)
        {
            // With no image the string goes to the platform font with the same anchor, skipping
            // forced case and spacing.
            Image img = FS.getImageRaw(m_img);
            if (img == null)
            {
                g.drawString(str, x, y, align);
            }
            else
            {
                // Here HCENTER is tested before RIGHT, the reverse of drawIndexedString, so a flag
                // with both set centres.
                if ((align & Graphics.HCENTER) != 0)
                    x -= (stringWidth(str) / 2);
                else if ((align & Graphics.RIGHT) != 0)
                    x -= (stringWidth(str));

                if ((align & Graphics.VCENTER) != 0)
                    y -= (m_charHeight / 2);
                else if ((align & Graphics.BOTTOM) != 0)
                    y -= (m_charHeight);

                // toUpperCase and toLowerCase convert every character, not only ASCII letters as
                // getIndex does; stringWidth applies the same conversion so it measures what is
                // drawn.
                if (m_forceCase != FORCE_CASE_NONE)
                {
                    if (m_forceCase == FORCE_CASE_UPPER)
                        str = str.toUpperCase();
                    if (m_forceCase == FORCE_CASE_LOWER)
                        str = str.toLowerCase();
                }
                for (int i = 0; i < str.length(); i++)
                {
                    // Characters not in the format string advance one cell without drawing.
                    int frameTmp = m_format.indexOf(str.charAt(i));
                    if (frameTmp == -1)
                        x += m_charWidth;
                    else if (m_slice != null)
                    {
                        int frame[] = m_slice.frameData(frameTmp);
                        GImage.drawImage(g, img, x, y + frame[1], frame[4], frame[5], frame[2], frame[3], Graphics.TOP | Graphics.LEFT);
                        // This 1 pixel is added whether or not spacify is set, and spacify adds
                        // one more. stringWidth counts the same pixels, so centring matches what
                        // is drawn.
                        x += frame[2] + 1; // letter spacing
                        if (m_spacify)
                            x += 1;
                    }
                    else
                    {
                        // Fixed-width strip: frame n starts at source x n * m_charWidth; e.g.
                        // frame 3 with 4-pixel cells is taken from x 12.
                        GImage.drawImage(g, img, x, y, frameTmp * m_charWidth, 0, m_charWidth, m_charHeight, Graphics.TOP
                                | Graphics.LEFT);
                        x += m_charWidth;
                    }
                }
            }
        }
    }

    /**
     * Fixed-width fast path: each glyph is placed by its string index from x, with no alignment,
     * forced case or spacify, and missing characters leave their cell empty. The clip is set per
     * glyph and stays at the last drawn cell on return.
     */
    protected void drawString_faster(Graphics g, String str, int x, int y)
    {
        if (!m_isSystemFont)
        {
            Image img = FS.getImageRaw(m_img);
            // only fixed width fonts are drawn here
            if (m_slice == null)
            {
                for (int i = 0; i < str.length(); i++)
                {
                    int frameTmp = m_format.indexOf(str.charAt(i));
                    if (frameTmp != -1)
                    {
                        int sx = (x + (m_charWidth * i));
                        g.setClip(sx, y, m_charWidth, m_charHeight);
                        g.drawImage(img, -(m_charWidth * frameTmp) + sx, y, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
    }

    public int stringWidth(String str)
    {
        if (m_isSystemFont)
            return m_systemFont.stringWidth(str);

        // Example with spacify on: "AB" with A 5 and B 6 wide gives (5+1)+(6+1)+2 = 15, the same
        // advance drawString uses.
        if (m_slice != null)
        {
            // then letters might not be fixed width, and we need the slice in
            // order to compute the string width.
            if (m_forceCase != FORCE_CASE_NONE)
            {
                if (m_forceCase == FORCE_CASE_UPPER)
                    str = str.toUpperCase();
                if (m_forceCase == FORCE_CASE_LOWER)
                    str = str.toLowerCase();
            }
            int retval = 0;
            for (int i = 0; i < str.length(); i++)
            {
                int frameTmp = m_format.indexOf(str.charAt(i));
                if (frameTmp == -1)
                    retval += m_charWidth;
                else
                    retval += m_slice.frameData(frameTmp)[2] + 1;
            }
            if (m_spacify)
                retval += str.length();
            return retval;
        }
        else
        {
            // else we assume things are fixed width
            return str.length() * m_charWidth;
        }
    }

    public int getHeight()
    {
        return m_isSystemFont ? m_systemFont.getHeight() : m_charHeight;
    }

    public String[] wrap(String text, int width)
    {
        // Case is applied before wrapping, so the returned lines are in the forced case.
        if (m_forceCase != FORCE_CASE_NONE)
        {
            if (m_forceCase == FORCE_CASE_UPPER)
                text = text.toUpperCase();
            if (m_forceCase == FORCE_CASE_LOWER)
                text = text.toLowerCase();
        }

        String[] retval = WordWrap.WrapString(width, text, this);

        return retval;
    }

}
