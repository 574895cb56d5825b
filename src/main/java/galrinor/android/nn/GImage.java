/*
 * Loads an image resource by file id through FS and draws single frames of it, either as
 * equal-width cells of a horizontal strip or as trimmed frames described by an ImageSlice. Frame
 * count and size come from metadata and the loaded image in init; a slice, when present, replaces
 * them with its untrimmed dimensions. The instance draw methods fetch the raw image from FS on
 * each call, apply alignment by hand and draw through a clip rectangle so only the chosen region
 * shows. An optional Animation picks the frame for the four-argument draw.
 */
package galrinor.android.nn;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GImage
{
    private static final int METADATA_IMAGE_TRANSPARENCY = 0;

    private static final int METADATA_IMAGE_FRAMESIZE = 1;

    private static final int METADATA_IMAGE_NUMFRAMES = 2;

    private int m_resId = -1;

    /**
     * Width in pixels of one frame, also returned by getWidth().
     */
    private int m_frameSize = 0;

    /**
     * Full image size after init; with a slice, height is the slice's untrimmed height.
     */
    protected int width;

    protected int height;

    private int m_numFrames = 0;

    private Animation m_anim = null;

    private ImageSlice m_slice = null;

    /**
     * Metadata slots 1 and 2 hold frame size and frame count; an absent entry is passed on as 0.
     */
    public GImage(int fileID)
    {
        int frameSize = 0;
        int numFrames = 0;
        Integer tmp = (Integer) FS.getMeta(fileID, METADATA_IMAGE_FRAMESIZE);
        if (tmp != null)
            frameSize = tmp.intValue();
        tmp = (Integer) FS.getMeta(fileID, METADATA_IMAGE_NUMFRAMES);

        if (tmp != null)
            numFrames = tmp.intValue();

        init(fileID, frameSize, numFrames);
    }

    private void init(int id, int frameSize, int numFrames)
    {
        width = height = 0;

        m_resId = id;
        m_frameSize = frameSize;
        m_numFrames = numFrames;
        Image tmp = FS.getImageRaw(id);
        // If the image cannot be loaded, width and height stay 0 and the frame values are kept as
        // passed in, while later draws return early on the null image.
        if (tmp != null)
        {
            width = tmp.getWidth();
            height = tmp.getHeight();

            // A frame count wins over a frame size: width 120 with 4 frames gives 30-pixel frames;
            // with only a frame size of 40 it gives 3 frames.
            if (numFrames > 0)
                m_frameSize = width / numFrames;
            else if (frameSize > 0)
            {
                m_numFrames = width / frameSize;
            }
            else
            {
                // if neither frame size nor number of frames is specified,
                // then this image must only be one frame.
                m_numFrames = 1;
                m_frameSize = width;
            }

            m_anim = FS.getAnimation(id);
            m_slice = FS.getImageSlice(id);

            // The slice's untrimmed width is split evenly over m_numFrames, e.g. 200 pixels and 5
            // frames gives 40; each frame's trimmed size is read by getWidth(int) and
            // getHeight(int).
            if (m_slice != null)
            {
                this.height = m_slice.originalheight;
                this.m_frameSize = m_slice.originalwidth / m_numFrames; /* assumes all frames are the same width */
            }
        }
    }

    public int getResID()
    {
        return m_resId;
    }

    /*
     * Draw a region of an image, restoring the previous clip afterwards.
     */
    public static void drawImage(Graphics g, Image img, int sx, int sy, int iox, int ioy, int w, int h, int align)
    {
        // The clip is saved so it can be restored after drawing through a temporary one.
        int clipx = g.getClipX();
        int clipy = g.getClipY();
        int clipw = g.getClipWidth();
        int cliph = g.getClipHeight();

        if ((align & Graphics.HCENTER) != 0)
            sx -= w / 2;
        else if ((align & Graphics.RIGHT) != 0)
            sx -= w;

        if ((align & Graphics.VCENTER) != 0)
            sy -= h / 2;
        else if ((align & Graphics.BOTTOM) != 0)
            sy -= h;

        // setClip replaces the current clip rather than intersecting it. The image is shifted so
        // source point (iox, ioy) lands on (sx, sy), and the w×h clip hides the rest; e.g. iox 30
        // and sx 100 place the image at x 70.
        g.setClip(sx, sy, w, h);
        g.drawImage(img, -iox + sx, -ioy + sy, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipx, clipy, clipw, cliph);
    }

    /*
     * Draw a particular frame within the img and flip it horizontally
     */
    public static void drawImageFlipped(Graphics g, Image img, int sx, int sy, int iox, int ioy, int w, int h, int align)
    {
        // Alignment is handed to drawRegion, so the platform anchors the mirrored region.
        g.drawRegion(img, iox, ioy, w, h, Graphics.TRANS_MIRROR, sx, sy, align);
    }

    int getWidth(int frame)
    {
        // Indices 2 and 3 of a frame's data are its trimmed width and height; without a slice both
        // methods return 0.
        return (m_slice != null ? m_slice.m_smoosh_meta[frame][2] : 0);
    }

    int getHeight(int frame)
    {
        return (m_slice != null ? m_slice.m_smoosh_meta[frame][3] : 0);
    }
    
    /**
     * Same placement as drawImage but on this image, and the clip is left set to the drawn
     * rectangle.
     */
    public void drawImage_faster(Graphics g, int sx, int sy, int iox, int ioy, int w, int h, int align)
    {
        Image img = FS.getImageRaw(this.m_resId);
        
        if ((align & Graphics.HCENTER) != 0)
            sx -= w / 2;
        else if ((align & Graphics.RIGHT) != 0)
            sx -= w;

        if ((align & Graphics.VCENTER) != 0)
            sy -= h / 2;
        else if ((align & Graphics.BOTTOM) != 0)
            sy -= h;

        g.setClip(sx, sy, w, h);
        g.drawImage(img, -iox + sx, -ioy + sy, Graphics.TOP | Graphics.LEFT);
    }

    public void draw(Graphics g, int x, int y, int frame, int align)
    {
        // Negative frames and frames above m_numFrames are dropped without drawing.
        if ((frame < 0) || (frame > m_numFrames))
        {
            return;
        }

        Image img = FS.getImageRaw(m_resId);
        
        if (img == null)
            return;
        
        // An unsliced single-frame image is drawn whole, using the platform's own anchor handling.
        if ((m_numFrames == 1) && m_slice==null)
        {
            try
            {
                g.drawImage(img, x, y, align);
            }
            catch (Throwable skeet)
            {
                skeet.printStackTrace();
            }
        }
        else if (m_slice != null)
        {
            // Sliced frames align horizontally by the even frame width but vertically by this
            // frame's trimmed height; alignment 0 is passed on so drawImage adds no further shift.
            if ((align & Graphics.HCENTER) != 0)
                x -= m_frameSize / 2;
            else if ((align & Graphics.RIGHT) != 0)
                    x -= m_frameSize;

            if ((align & Graphics.VCENTER) != 0)
                y -= (getHeight(frame)) / 2;
            else if ((align & Graphics.BOTTOM) != 0)
                y -= getHeight(frame);

            // smoosh data: x offset, y offset, width, height, source x, source y
            int smoosh[] = m_slice.m_smoosh_meta[frame];
            drawImage(g, img, x + smoosh[0], y + smoosh[1], smoosh[4], smoosh[5], smoosh[2], smoosh[3], 0);
        }
        else
        {
            // Strip frames: frame n starts at source x n * m_frameSize, e.g. frame 2 of 30-pixel
            // frames at x 60.
            drawImage(g, img, x, y, frame * m_frameSize, 0, m_frameSize, height, align);
        }
    }

    /**
     * Draws a caller-sized w×h region; an unsliced image with more than one frame is not drawn by
     * this overload, and the frame is not range-checked.
     */
    public void draw(Graphics g, int x, int y, int w, int h, int frame, int align)
    {
        Image img = FS.getImageRaw(m_resId);
        
        if( img == null)
        	return;
        
        if (m_numFrames == 1 && m_slice==null)
        {
            try
            {
                drawImage(g, img, x, y, 0, 0, w, h, align);
            }
            catch (Throwable skeet)
            {
                System.out.println(" Image.draw threw up trying to g.drawImage(" + img + "," + x + "," + y + "," + align);
                skeet.printStackTrace();
            }
        }
        else if (m_slice != null)
        {
            if ((align & Graphics.HCENTER) != 0)
                x -= m_frameSize / 2;
            else if ((align & Graphics.RIGHT) != 0)
                x -= m_frameSize;

            // Unlike the frame-only draw, vertical alignment here uses the full height.
            if ((align & Graphics.VCENTER) != 0)
                y -= height / 2;
            else if ((align & Graphics.BOTTOM) != 0)
                y -= height;

            // smoosh data: x offset, y offset, width, height, source x, source y
            int smoosh[] = m_slice.m_smoosh_meta[frame];
            drawImage(g, img, x + smoosh[0], y + smoosh[1], smoosh[4], smoosh[5], w, h, 0);
        }
    }

    /**
     * When an Animation exists for this file its current frame is drawn, otherwise frame 0.
     */
    public void draw(Graphics g, int x, int y, int align)
    {
        if (m_anim == null)
        {
            draw(g, x, y, 0, align);
        }
        else
        {
            draw(g, x, y, m_anim.getFrame(), align);
        }
    }

    public void drawFlipped(Graphics g, int x, int y, int frame, int align)
    {
        if ((frame < 0) || (frame > m_numFrames))
        {
            return;
        }

        Image img = FS.getImageRaw(m_resId);
        if (img == null)
            return;

        if ((m_numFrames == 1) && m_slice==null)
        {
            try
            {
                // Mirrors the first m_frameSize columns at full height, anchored by the platform.
                g.drawRegion(img, 0, 0, m_frameSize, height, Graphics.TRANS_MIRROR, x, y, align);
            }
            catch (Throwable skeet)
            {
                skeet.printStackTrace();
            }
        }
        else if (m_slice != null)
        {
            if ((align & Graphics.HCENTER) != 0)
                x -= m_frameSize / 2;
            else if ((align & Graphics.RIGHT) != 0)
                    x -= m_frameSize;

            if ((align & Graphics.VCENTER) != 0)
                y -= height / 2;
            else if ((align & Graphics.BOTTOM) != 0)
                y -= height;

            // smoosh data: x offset, y offset, width, height, source x, source y
            int smoosh[] = m_slice.m_smoosh_meta[frame];
            drawImageFlipped(g, img, x + smoosh[0], y + smoosh[1], smoosh[4], smoosh[5], smoosh[2], smoosh[3], 0);
        }
        else
        {
            // Mirrored strip frame, taken from source x frame * m_frameSize as in draw.
            drawImageFlipped(g, img, x, y, frame * m_frameSize, 0, m_frameSize, height, align);
        }
    }

    public int getNumFrames()
    {
        return m_numFrames;
    }

    /**
     * Width of one frame, not of the whole image.
     */
    public int getWidth()
    {
        return m_frameSize;
    }

    public int getHeight()
    {
        return height;
    }
}
