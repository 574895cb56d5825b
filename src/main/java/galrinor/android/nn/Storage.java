/*
 * Persists ints, strings and raw bytes in numbered records through FS. Ints are stored as four
 * little-endian bytes.
 */
package galrinor.android.nn;

public class Storage {

	public static boolean storeInt(int file, int value) {
		// Succeeds only when FS reports all four bytes written.
		return (FS.writeRMS(file, toBytes(value)) == 4);
	}

	public static boolean storeString(int file, String value) {
		byte[] bytes = value.getBytes();
		return FS.writeRMS(file, bytes) == bytes.length;
	}

	public static boolean storeData(int file, byte[] values) {
		return (FS.writeRMS(file, values) == values.length);

	}

	public static int loadInt(int file) {
		int retval = 0;
		byte[] bytes = FS.readRMS(file);
		if ((bytes != null) && (bytes.length >= 4)) {
			// Rebuilds the int from the bytes, so 0x01020304 is read from the stored bytes 04 03
			// 02 01. Returns -1 when the record is missing or shorter than four bytes.
			retval |= (bytes[3] & 0x000000FF) << 24;
			retval |= (bytes[2] & 0x000000FF) << 16;
			retval |= (bytes[1] & 0x000000FF) << 8;
			retval |= (bytes[0] & 0x000000FF);
		} else {
			retval = -1;
		}
		return retval;
	}

	public static String loadString(int file) {
		byte[] retval = FS.readRMS(file);
		// Returns an empty string for a missing record, an empty record, or one whose first byte
		// is zero.
		return retval == null || retval.length == 0 ? "" : retval[0] == 0 ? "" : new String(retval);
	}

	public static byte[] loadData(int file) {
		return FS.readRMS(file);
	}

	public static boolean init(int numSections) {
		return true;
	}

	public static boolean checkFile(int file) {
		return FS.checkRecord(file);
	}

	protected static byte[] toBytes(int i) {
		byte[] result = new byte[4];

		result[0] = (byte) (i & 0xFF);
		result[1] = (byte) ((i >> 8) & 0xFF);
		result[2] = (byte) ((i >> 16) & 0xFF);
		result[3] = (byte) ((i >> 24) & 0xFF);

		return result;
	}

	public static void deleteFile(int file) {
		FS.deleteRecord(file);
	}

	private Storage() {
	}

}
