/*
 * Provides a keypad-style Canvas on top of a SurfaceView. Each constructor registers the view for
 * surface callbacks and stores itself in a static reference. repaint blocks until surfaceCreated
 * has set bSurfaceCreated, then doDraw lets the subclass paint into an RGB_565 back-buffer bitmap
 * and copies that bitmap to the surface. Android key events are translated before reaching the
 * subclass's keyPressed and keyReleased: five letter keys act as a D-pad, back and delete become
 * KEY_SELECT, and volume keys adjust the MIDlet volume. A size change drops the buffer canvas so
 * the next draw rebuilds it at the new size.
 */
package galrinor.android.nn;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class Canvas extends SurfaceView implements SurfaceHolder.Callback
{
	public Canvas()
	{
		super(MIDlet.ref);
		init();
		
		// Every constructor overwrites the static ref, so it holds the most recently constructed
		// Canvas.
		ref = this;
	}
	
	public Canvas(Context context)
	{
		super(context);
		
		init();
		
		ref = this;
	}
	public Canvas(Context context, AttributeSet attr) { super(context, attr); init(); ref = this; }
	
	private final String TAG = "javax.microedition.lcdui.Canvas extends View";
	private Bitmap imgBackBuffer = null; //Double-Buffer
	private android.graphics.Canvas bCanvas = null; // Canvas drawing into the back buffer
	private Graphics g;
	private static Canvas ref = null;
	private SurfaceHolder holder;
	
	private final void init()
	{
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		// Add callbacks to get the surfaceCreated method
		holder = getHolder();
		// This registration is what makes surfaceCreated and surfaceDestroyed run, and those
		// toggle the bSurfaceCreated flag that repaint waits on.
		holder.addCallback(this);
	}
	
	private final Graphics getG()
	{
		// The bitmap, canvas and Graphics are rebuilt together when any one of them is null.
		// createBitmap throws if the view still has zero width or height, and doDraw's catch
		// absorbs that.
		if (imgBackBuffer == null || bCanvas == null || g == null)
		{
			// This creates the bCanvas we are drawing on
			imgBackBuffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
			bCanvas = new android.graphics.Canvas(imgBackBuffer);
			g = new Graphics(bCanvas);
		}
		return g;
	}
	
	public final void doDraw(android.graphics.Canvas canvas)
	{
		try
		{
			// A frame is drawn only when Engine.m_dbi exists and its height matches the screen
			// height; otherwise the surface is left untouched.
			if (Engine.m_dbi != null &&
				Engine.m_dbi.getHeight() == Util.getScreenHeight())
			{
				// The subclass paints the whole frame off-screen first; the finished bitmap is
				// then copied at 0,0 within a single lock/post pair.
				paint(getG());
				// Draw to the surface
				android.graphics.Canvas c = holder.lockCanvas();
				c.drawBitmap(imgBackBuffer, 0, 0, null);
				holder.unlockCanvasAndPost(c);
			}
		}
		catch(Exception e)
		{
		}
	}
	
	public final void repaint() 
	{
		// Wait until the surface exists before drawing
		while(!bSurfaceCreated)
		{
			// bSurfaceCreated is volatile, so a flag set by surfaceCreated on another thread
			// becomes visible to this loop.
			Thread.yield();
		}
		doDraw(null);
	}
	
	protected void paint(Graphics g){}
	
	public final void serviceRepaints() {}
	
	public final void setFullScreenMode(boolean full_screen) 
	{
	}
	
	// View Callbacks===========================================================
	protected final void onSizeChanged(int w, int h, int ow, int oh)
	{
		super.onSizeChanged(w, h, ow, oh);
		// Clearing bCanvas alone is enough, because getG rebuilds all three buffer objects
		// whenever any of them is null.
		bCanvas = null;
		
		sizeChanged(w, h);
	}
	protected void sizeChanged(int w, int h){}
		
	// SurfaceView Callbacks===========================================================
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}
	
	public final void surfaceCreated(SurfaceHolder holder)
	{
		// The subclass receives the current size before repaint is allowed to draw.
		sizeChanged(getWidth(), getHeight());
		bSurfaceCreated = true;
	}

	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		bSurfaceCreated = false;
	}
	
	// KEYPAD==============================================================================
	public void pressRSK()
	{	
	}
	
	public static int lastKeyCode = -1;

	public static void setPause()
	{
		// The message is logged only during gameplay, but sound is stopped in every case.
		if(Engine.isGameplay())
			System.out.println("Set Pause");
	    Util.stopSound();
	}
	
	public final boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		lastKeyCode = keyCode;
		// Volume keys return false so that Android still applies its own volume change after the
		// MIDlet's.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			MIDlet.VolumeUp();
			return false; // Let Android handle the volume key as well.
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			MIDlet.VolumeDown();
			return false; // Let Android handle the volume key as well.
		}
		else
		{
			// Translate keyboard keys into java2me KEY codes.
			switch(keyCode)
			{
				// Letter keys stand in for a D-pad. For example, K becomes RIGHT (22), so the
				// subclass sees keyPressed(22); unlisted codes pass through unchanged.
				case KeyEvent.KEYCODE_D:
					keyCode = Canvas.FIRE;
					break;
				case KeyEvent.KEYCODE_G:
					keyCode = Canvas.LEFT;
					break;
				case KeyEvent.KEYCODE_H:
					keyCode = Canvas.DOWN;
					break;
				case KeyEvent.KEYCODE_J:
					keyCode = Canvas.UP;
					break;
				case KeyEvent.KEYCODE_K:
					keyCode = Canvas.RIGHT;
					break;
			}
			
			// Back and delete first trigger pressRSK and then reach keyPressed as KEY_SELECT (4).
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL)
			{
				pressRSK();
				
				keyCode = Canvas.KEY_SELECT;
			}
			keyPressed(keyCode);
		}
		return true; //Since keyPressed... Did something with the key, we return true to tell Android to stop propagating.
	}
	public final boolean onKeyUp(int keyCode, KeyEvent msg)
	{
		// Translate the keycode being press into java2me KEY codes.
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_D:
				keyCode = Canvas.FIRE;
				break;
			case KeyEvent.KEYCODE_G:
				keyCode = Canvas.LEFT;
				break;
			case KeyEvent.KEYCODE_H:
				keyCode = Canvas.DOWN;
				break;
			case KeyEvent.KEYCODE_J:
				keyCode = Canvas.UP;
				break;
			case KeyEvent.KEYCODE_K:
				keyCode = Canvas.RIGHT;
				break;
		}
		
		// Back is not rewritten on release, but KEYCODE_BACK is also 4, so keyReleased gets the
		// same value that KEY_SELECT has.
		keyReleased(keyCode);
		return true; //Since keyReleased... Did something with the key, we return true to tell Android to stop propagating.
	}
	
	// TOUCH ==============================================================================================
	protected int offsetByHeight = 0;
	public final void setOffsetForTouchEventByHeight(int height)
	{
		offsetByHeight = height;
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every touch event is consumed, and none is forwarded to the pointer methods.
		return true;
	}
	
	// POINTER ======================================================================
	public boolean hasPointerEvents() { return true; }
	void pointerDragged(int x, int y) { }
	void pointerPressed(int x, int y) { }
	void pointerReleased(int x, int y) { }
	void keyPressed(int keyCode) { }
	void keyReleased(int keyCode) {}
	public int getKeyCode(int keyCode) { return keyCode; }
	public int getGameAction(int keyCode) { return keyCode; }
	public static volatile boolean bSurfaceCreated = false;
	
	//==========================
	// Key Code Constants
	//==========================


	public static final int UP = 19;


	/**
	 * UP, DOWN, LEFT, RIGHT and FIRE equal Android's KEYCODE_DPAD_UP, DOWN, LEFT, RIGHT and CENTER
	 * values 19–23, so a real D-pad already arrives in these codes.
	 */
	public static final int DOWN = 20;


	public static final int LEFT = 21;


	public static final int RIGHT = 22;


	public static final int FIRE = 23;


	/**
	 * KEY_NUM0 to KEY_NUM9, KEY_STAR and KEY_POUND use Android's KEYCODE_0 to KEYCODE_9,
	 * KEYCODE_STAR and KEYCODE_POUND values 7–18, so these keys pass through unchanged.
	 */
	public static final int KEY_NUM0 = 7;


	public static final int KEY_NUM1 = 8;


	public static final int KEY_NUM2 = 9;


	public static final int KEY_NUM3 = 10;


	public static final int KEY_NUM4 = 11;


	public static final int KEY_NUM5 = 12;


	public static final int KEY_NUM6 = 13;


	public static final int KEY_NUM7 = 14;


	public static final int KEY_NUM8 = 15;


	public static final int KEY_NUM9 = 16;


	public static final int KEY_STAR = 17;


	public static final int KEY_POUND = 18;


	public static final int KEY_INVALID = -1;


	public static final int LSK = -6;


	public static final int RSK = -7;


	public static final int MENU = KeyEvent.KEYCODE_MENU;


	public static final int BACK = KeyEvent.KEYCODE_BACK;
	
	//Project specific alterations
	public static final int KEY_UP = 0;
	
	/**
	 * KEY_UP through KEY_SOFTRIGHT are project codes 0–6, separate from the Android-valued codes
	 * above; onKeyDown emits only KEY_SELECT from this set.
	 */
	public static final int KEY_DOWN = 1;
	
	public static final int KEY_LEFT = 2;
	
	public static final int KEY_RIGHT = 3;
	
	public static final int KEY_SELECT = 4;
	
	public static final int KEY_SOFTLEFT = 5;
	
	public static final int KEY_SOFTRIGHT = 6;
	
	public static final int KEY_CLR = 7;
	
	public static final int KEY_0 = KEY_NUM0;
	
	public static final int KEY_1 = KEY_NUM1;
	
	public static final int KEY_2 = KEY_NUM2;
	
	public static final int KEY_3 = KEY_NUM3;
	
	public static final int KEY_4 = KEY_NUM4;
	
	public static final int KEY_5 = KEY_NUM5;
	
	public static final int KEY_6 = KEY_NUM6;
	
	public static final int KEY_7 = KEY_NUM7;
	
	public static final int KEY_8 = KEY_NUM8;
	
	public static final int KEY_9 = KEY_NUM9;
	
	public static final int KEY_MENU = 29;
}
