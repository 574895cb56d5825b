package javax.microedition.rms;

/**
 * A record store that cannot be opened, read or written, or a record it does not hold.
 */
public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
