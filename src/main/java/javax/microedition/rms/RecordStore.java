/*
 * Keeps records in memory as a Vector of byte arrays and mirrors them in a private app file named
 * after the store plus ".rms". openRecordStore reads the whole file once; addRecord and setRecord
 * change the list and then rewrite the file through save, while the getters read memory only. Both
 * file paths go through MIDlet.ref, which must be set first.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import android.content.Context;

import javax.microedition.midlet.MIDlet;

/**
 * A MIDP record store kept as a file in the app's private files, so that it outlives a restart.
 * Records are numbered from 1 in the order they are added; each change is written at once.
 */
public class RecordStore {
	private final String fileName;
	/**
	 * Record id n lives at index n - 1; nothing removes elements, so ids stay dense from 1.
	 */
	private final Vector<byte[]> records = new Vector<byte[]>();

	private RecordStore(String name) {
		fileName = name + ".rms";
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		RecordStore rs = new RecordStore(name);
		try {
			DataInputStream in = new DataInputStream(MIDlet.ref.openFileInput(rs.fileName));
			try {
				// The file holds a record count, then each record as a length int followed by its
				// bytes, the layout save writes.
				for (int count = in.readInt(); count > 0; count--) {
					byte[] record = new byte[in.readInt()];
					in.readFully(record);
					rs.records.addElement(record);
				}
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			if (!createIfNecessary) {
				throw new RecordStoreException("no record store " + name);
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot read record store " + name + ": " + e);
		}
		return rs;
	}

	public int getNextRecordID() {
		return records.size() + 1;
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.addElement(copy(data, offset, numBytes));
		save();
		return records.size();
	}

	public void setRecord(int recordId, byte[] data, int offset, int numBytes) throws RecordStoreException {
		check(recordId);
		records.setElementAt(copy(data, offset, numBytes), recordId - 1);
		save();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		check(recordId);
		byte[] record = records.elementAt(recordId - 1);
		return copy(record, 0, record.length);
	}

	public int getRecordSize(int recordId) throws RecordStoreException {
		check(recordId);
		return records.elementAt(recordId - 1).length;
	}

	public void closeRecordStore() {
	}

	private void check(int recordId) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("no record " + recordId + " in " + fileName);
		}
	}

	/**
	 * Stored and returned records are copies, so changing an array afterwards leaves the store
	 * alone; a bad offset or length throws from System.arraycopy.
	 */
	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] record = new byte[numBytes];
		System.arraycopy(data, offset, record, 0, numBytes);
		return record;
	}

	/**
	 * Each change rewrites the whole file; MODE_PRIVATE replaces the old contents.
	 */
	private void save() throws RecordStoreException {
		try {
			DataOutputStream out = new DataOutputStream(MIDlet.ref.openFileOutput(fileName, Context.MODE_PRIVATE));
			try {
				out.writeInt(records.size());
				for (int i = 0; i < records.size(); i++) {
					out.writeInt(records.elementAt(i).length);
					out.write(records.elementAt(i));
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot write " + fileName + ": " + e);
		}
	}
}
