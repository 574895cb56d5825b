package javax.microedition.midlet;

/**
 * Thrown by a MIDlet that cannot enter the state it is asked for.
 */
public class MIDletStateChangeException extends Exception {
	public MIDletStateChangeException() {
	}

	public MIDletStateChangeException(String message) {
		super(message);
	}
}
