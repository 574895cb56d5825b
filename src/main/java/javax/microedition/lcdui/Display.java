package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet's display. On Android the activity's window shows the Canvas, so this only stands for
 * it.
 */
public class Display {
	private Display() {
	}

	public static Display getDisplay(MIDlet midlet) {
		return new Display();
	}
}
