/*
 * Provides a static resource file system for a MIDP program. loadFS reads a header resource
 * describing a table of files and per-file metadata, and findFile looks entries up by id.
 * getImageRaw loads images lazily from resources named "/" + id and caches them in both the FSNode
 * and AllImages. When memory runs out, the least recently used recyclable entry is evicted and the
 * load is retried. Pending palette swaps cause a PNG to be rewritten in memory with replaced PLTE
 * colors and a recomputed chunk CRC. Persistent pages are stored through RMS, spread over record
 * stores of fifteen records each.
 */
package galrinor.android.nn;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class FS {
	/**
	 * Node type codes; unloadResource resets a node's type to FSNT_VOID.
	 */
	protected final static int FSNT_VOID = 0;
	protected final static int FSNT_DATA = 1;
	protected final static int FSNT_IMAGE = 2;
	protected final static int FSNT_SOUND = 3;
	protected final static int FSNT_FONT = 4;
	protected final static int FSNT_STRING = 5;
	protected final static int FSNT_STRARRAY = 6;

	/**
	 * Tags in the header metadata stream read by loadFS; each one selects how the value that
	 * follows it is decoded.
	 */
	protected final static int METATYPE_INT = 0;
	protected final static int METATYPE_STRING = 1;
	protected final static int METATYPE_INT_ARRAY = 2;
	protected final static int METATYPE_CLASS_IMAGESLICE = 3;
	protected final static int METATYPE_CLASS_ANIMATION = 4;

	/**
	 * Sum of width*height of the images loaded by getImageRaw; dumpOldest subtracts an evicted
	 * image and loadFS resets it to 0.
	 */
	protected static long pixelsLoaded = 0;
	protected static boolean dontJitImages = false;
	protected static boolean imageHeapIsSeparate = false;

	static private Class m_class = null;

	/**
	 * Resolves the Class lazily and caches it; if the lookup fails it prints the trace, returns
	 * null and tries again on the next call.
	 */
	private static Class get_class() {
		if (m_class == null) {
			try {
				m_class = Class.forName("javax.microedition.midlet.MIDlet");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return m_class;
	}

	// entry in the file table
	protected static class FSNode {
		/**
		 * id stays -1 until loadFS fills it; accessTick orders entries for eviction, and
		 * recyclable=false keeps an entry out of dumpOldest.
		 */
		int id = -1;
		int length;
		int offset;
		int unused;
		int type = FSNT_VOID;
		long accessTick = 0;
		boolean recyclable = true;
		byte[] data = null;
		Object rawObject = null;
		Object dashObject = null;
		Object[] meta = null;
	}

	protected FS() {
	}

	/**
	 * CRC-32 table built from the reflected polynomial 0xedb88320, the checksum PNG uses for its
	 * chunks; paletteSwap uses it. Entry n is n shifted right eight times, xoring in the
	 * polynomial whenever the bit shifted out was 1, so entry 0 stays 0.
	 */
	public static int[] crcTable = new int[256];
	static {
		int c;
		for (int n = 0; n < 256; n++) {
			c = n;
			for (int k = 0; k < 8; k++) {
				if ((c & 1) != 0) {
					c = 0xedb88320 ^ (c >>> 1);
				} else {
					c = c >>> 1;
				}
			}
			crcTable[n] = c;
		}
	}

	/**
	 * Entries keep header order; when ids are not consecutive, findFile's binary search needs them
	 * sorted by ascending id.
	 */
	protected static FSNode[] fileTable = null;
	/**
	 * Monotonic counter; each image access stamps the current value into the node and then
	 * increments it.
	 */
	protected static long m_accessTick = 0;
	/**
	 * Stays true only while every entry's id equals its table index, which lets findFile index the
	 * array directly.
	 */
	protected static boolean usesConsecutiveIDs = true;
	/**
	 * Indexed by file id rather than table position, so image ids must be below 300.
	 */
	static Image[] AllImages = new Image[300];

	protected static FSNode findFile(int fileID) {
		// check for no file table yet
		if (fileTable == null) {
			return null;
		}

		// use quick way if we can
		if (usesConsecutiveIDs) {
			if (fileID < 0 || fileID >= fileTable.length) {
				return null;
			} else {
				return fileTable[fileID];
			}
		}

		// do a binary chop on the array
		int lowest = 0;
		int highest = fileTable.length;
		int element = 0;
		int q = 0;
		// lowest is inclusive and highest exclusive; a match sets both to element, which ends the
		// loop. Example with ids {2,5,9} searching 9: element 1 holds 5, q<0 gives lowest 2, and
		// the loop stops because 3 > 3 is false, leaving entry 2 to be checked below.
		while (highest > lowest + 1) {
			element = (lowest + highest) / 2;
			if ((q = fileTable[element].id - fileID) == 0) {
				lowest = highest = element;
			} else {
				if (q > 0) {
					highest = element;
				} else // q < 0
				{
					lowest = element + 1;
				}
			}
		}

		// lowest can reach the table length after lowest = element + 1, so it is bounds-checked
		// before the final comparison.
		if (lowest < fileTable.length && fileTable[lowest].id == fileID) {
			return fileTable[lowest];
		} else {
			return null;
		}
	}

	protected static void createTable(int count) {
		fileTable = new FSNode[count];
		for (int i = 0; i < count; i++) {
			fileTable[i] = new FSNode();
		}
	}

	protected static Image getImageRaw(int fileID) {
		// get the fileNode for the file
		FSNode file = findFile(fileID);

		if (file == null) {
			throw new RuntimeException("Unable to load sp image " + fileID);
		}

		// rawObject is checked as well as the cache, so that a dumped file is reloaded rather than
		// served from AllImages.
		if (file.rawObject != null && AllImages[fileID] != null) {
			file.accessTick = m_accessTick++;
			return AllImages[fileID];
		}

		// The tick is the age key that dumpOldest uses to evict the least recently used file; a
		// cache hit above refreshes it too.
		file.accessTick = m_accessTick++;
		if (file.rawObject != null) {
			AllImages[fileID] = (Image) file.rawObject;
			return (Image) file.rawObject;
		}

		Image img;

		try {
			// Collects the swap requests registered for this id; if there are any, the PNG bytes
			// are rewritten before decoding.
			if (FS.m_paletteSwapRequests.size() > 0) {
				Vector v = new Vector();
				for (int i = 0; i < m_paletteSwapRequests.size(); i++) {
					colorPair p = (colorPair) m_paletteSwapRequests.elementAt(i);
					if (p.resID == fileID) {
						v.addElement(p);
					}
				}
				if (v.size() > 0) {
					colorPair[] a = new colorPair[v.size()];
					for (int i = 0; i < v.size(); i++) {
						a[i] = (colorPair) v.elementAt(i);
					}
					img = paletteSwap(a, "/" + fileID);
				} else {
					img = Image.createImage("/" + fileID);
				}
			} else {
				img = Image.createImage("/" + fileID);
			}

			file.rawObject = img;
			// A 64x32 image adds 2048 to the running total.
			pixelsLoaded += (img.getWidth() * img.getHeight());
		} catch (OutOfMemoryError e) {
			// retryImage evicts one entry and calls getImageRaw again. The loop of evict and retry
			// continues until the load succeeds or nothing is left to evict, which raises a
			// RuntimeException.
			AllImages[fileID] = retryImage(fileID);
			return AllImages[fileID];
		} catch (Exception e) {
			throw new RuntimeException("Unable to load sp image " + fileID, e);
		}

		AllImages[fileID] = (Image) file.rawObject;
		return (Image) file.rawObject;
	}

	private static Image retryImage(int fileID) {
		int dumped = dumpOldest();
		if (dumped > 0) {
			return (getImageRaw(fileID));
		}
		throw new RuntimeException("out of memory loading file " + fileID);
	}

	private static int dumpOldest() {
		// start at current time
		long target_tick = m_accessTick;
		int target_id = -1;
		int i = 0;

		// find the oldest
		for (i = 0; i < fileTable.length; i++) {
			if (fileTable[i].recyclable && (fileTable[i].rawObject != null || fileTable[i].data != null)) {
				if (target_tick > fileTable[i].accessTick) {
					target_tick = fileTable[i].accessTick;
					target_id = i;
				}
			}
		}

		// dump the oldest
		if (target_id > -1) {
			// release it
			if (fileTable[target_id].rawObject instanceof Image) {
				Image img = (Image) fileTable[target_id].rawObject;
				pixelsLoaded -= (img.getWidth() * img.getHeight());
				// The cache slot is cleared by the node's id, not by target_id, because AllImages
				// is keyed by file id.
				AllImages[fileTable[target_id].id] = null;
			}
			fileTable[target_id].rawObject = null;
			fileTable[target_id].data = null;
			// Returns 1 when one entry was released and 0 when no recyclable entry holds data,
			// which tells retryImage to give up.
			return 1;
		}

		return 0;
	}

	/**
	 * Returns the first Animation among the file's metadata entries; null if the id is unknown,
	 * the file has no metadata, or none matches.
	 */
	protected static Animation getAnimation(int fileID) {
		int i;

		// get the fileNode for the file
		FSNode file = findFile(fileID);

		// check if file was not found
		if (file == null) {
			return null;
		}

		// search for the object
		if (file.meta != null) {
			for (i = 0; i < file.meta.length; i++) {
				if (file.meta[i] instanceof Animation) {
					return (Animation) file.meta[i];
				}
			}
		}

		// signal object not found
		return null;
	}

	/**
	 * Same search as getAnimation, for the first ImageSlice entry.
	 */
	protected static ImageSlice getImageSlice(int fileID) {
		int i;

		// get the fileNode for the file
		FSNode file = findFile(fileID);

		// check if file was not found
		if (file == null) {
			return null;
		}

		// search for the object
		if (file.meta != null) {
			for (i = 0; i < file.meta.length; i++) {
				if (file.meta[i] instanceof ImageSlice) {
					return (ImageSlice) file.meta[i];
				}
			}
		}

		// signal object not found
		return null;
	}

	protected static Object getMeta(int fileID, int metaIndex) {
		// get the fileNode for the file
		FSNode file = findFile(fileID);

		// check if file was not found
		if (file == null) {
			return null;
		}

		// search for the object
		if (file.meta != null) {
			if (metaIndex >= file.meta.length) {
				return null;
			}
			return file.meta[metaIndex];
		}

		// signal meta not found
		return null;
	}

	/**
	 * The header holds four ints: ignored, entry count, ignored, metadata size in bytes. Then come
	 * count records of id, offset, length and unused. Metadata blocks follow until the byte count
	 * is used up; each gives a file id, an entry count, and for each entry a type tag and its
	 * value.
	 */
	protected static void loadFS(String headerFile) throws IOException {
		// variables
		DataInputStream in;
		int i;
		int id;
		int count;
		int metadata_size;

		// open the header file
		in = new DataInputStream(MIDlet.ref.getResourceAsStream(headerFile));
		if (in == null) {
			System.out.println("in = null");
		}
		// skip unused field
		in.readInt();

		// read file table size
		count = in.readInt();

		// skip unused field
		in.readInt();

		// read the metadata size
		metadata_size = in.readInt();

		pixelsLoaded = 0;

		// make the file table
		createTable(count);

		// read the rest of the file table
		for (i = 0; i < count; i++) {
			fileTable[i].id = in.readInt();
			fileTable[i].offset = in.readInt();
			fileTable[i].length = in.readInt();
			fileTable[i].unused = in.readInt();
			fileTable[i].data = null;
			fileTable[i].rawObject = null;
			fileTable[i].dashObject = null;
			fileTable[i].meta = null;

			// One mismatch is enough to switch findFile to binary search for the whole table.
			if (fileTable[i].id != i) {
				usesConsecutiveIDs = false;
			}
		}

		// read the metadata
		// metadata_size counts bytes and is reduced by exactly what each read consumes.
		while (metadata_size > 0) {
			// read file id
			id = in.readInt();
			metadata_size -= 4;

			// read number of entries
			int numEntries = in.readInt();
			metadata_size -= 4;

			// get the file node
			FSNode file = findFile(id);

			// read each entry
			file.meta = new Object[numEntries];
			for (i = 0; i < numEntries; i++) {
				// read type
				int type = in.readInt();
				metadata_size -= 4;

				// read value
				switch (type) {
				case METATYPE_INT:
					file.meta[i] = new Integer(in.readInt());
					metadata_size -= 4;
					break;

				case METATYPE_STRING:
					file.meta[i] = readString(in);
					// A string uses one byte per character plus the zero terminator, so "abc"
					// deducts 4.
					metadata_size -= ((String) file.meta[i]).length() + 1;
					break;

				case METATYPE_INT_ARRAY:
					// read size of array
					int arr_size = in.readInt();
					metadata_size -= 4;

					int x;
					file.meta[i] = new int[arr_size];
					for (x = 0; x < arr_size; x++) {
						((int[]) file.meta[i])[x] = in.readInt();
						metadata_size -= 4;
					}
					break;

				case METATYPE_CLASS_IMAGESLICE:
					// read size of array
					arr_size = in.readInt();
					metadata_size -= 4;

					int[] temp = new int[arr_size];
					for (x = 0; x < temp.length; x++) {
						temp[x] = in.readInt();
						metadata_size -= 4;
					}

					// Slices and animations are built from a length-prefixed int array: four bytes
					// for the length and four per element.
					file.meta[i] = new ImageSlice(temp);
					break;

				case METATYPE_CLASS_ANIMATION:
					// read size of array
					arr_size = in.readInt();
					metadata_size -= 4;

					temp = new int[arr_size];
					for (x = 0; x < temp.length; x++) {
						temp[x] = in.readInt();
						metadata_size -= 4;
					}

					file.meta[i] = new Animation(temp);
					break;

				}
			}
		}

		// close the file
		in.close();
	}

	/**
	 * Reads the whole resource into memory in 256-byte chunks. If a read fails, it returns the
	 * bytes gathered so far, or null if closing the stream also fails.
	 */
	protected static byte[] getFile(String filename) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataInputStream dis = new DataInputStream(MIDlet.ref.getResourceAsStream(filename));
		if (dis == null) {
			return null;
		}
		byte[] tempdata = new byte[256];
		int bytesread;
		try {
			bytesread = dis.read(tempdata);
			while (bytesread > 0) {
				baos.write(tempdata, 0, bytesread);
				bytesread = dis.read(tempdata);
			}
			dis.close();
		} catch (Exception e) {
			try {
				dis.close();
				return baos.toByteArray();
			} catch (Exception e2) {
				return null;
			}
		}
		return baos.toByteArray();
	}

	/**
	 * Reads bytes up to a zero terminator and turns each byte straight into one char, with no
	 * multibyte decoding; an exception returns what was read so far.
	 */
	protected static String readString(DataInputStream in) {
		String retval = "";
		try {
			int ch = 0;
			do {
				ch = in.read();
				if (ch == 0) {
					return (retval);
				}
				retval += (char) ch;
			} while (true);
		} catch (Exception e) {
		}
		return retval;
	}

	/**
	 * Returns true only if something was held. AllImages is left untouched, and getImageRaw's
	 * rawObject check makes the next request reload the file.
	 */
	public static boolean unloadResource(int fileID) {
		FSNode file = findFile(fileID);
		if (file == null) {
			return false;
		}
		boolean retval = (file.data != null) || (file.rawObject != null) || (file.dashObject != null);
		file.data = null;
		file.rawObject = null;
		file.dashObject = null;
		file.type = FSNT_VOID;
		return retval;
	}

	/**
	 * Passing false protects the file from eviction by dumpOldest; an unknown id is ignored.
	 */
	public static void setRecyclable(int fileID, boolean recyclable) {
		FSNode file = findFile(fileID);
		if (file != null) {
			file.recyclable = recyclable;
		}
	}

	private static final String RMS_BASE_FILE = "rms";

	// //////////////////////////////////////////
	// write data to an RMS page
	// returns number of bytes written, or -1 on failure
	protected static int writeRMS(int id, byte[] data) {
		// Any failure, including a null array or an unopenable store, is reported as -1.
		int retval = -1;
		try {
			setRecord(id, data, 0, data.length);
			retval = data.length;
		} catch (Exception e) {
		}
		return retval;
	}

	// read an RMS page, or null on failure
	protected static byte[] readRMS(int id) {
		byte[] retval = null;

		try {
			System.out.println("READ " + id);
			retval = getRecord(id);
		} catch (Exception e) {
		}

		return retval;
	}

	/**
	 * Page p maps to store "rms" + p/15 and record p%15 + 1, since RMS record ids start at 1. Page
	 * 17, for example, is record 3 of store "rms1".
	 */
	private static final int PAGES_PER_FILE = 15;

	protected static boolean checkRecord(int page) {
		int fileNum = page / PAGES_PER_FILE;
		int record = (page % PAGES_PER_FILE);
		record++;
		RecordStore rs = openRS(fileNum);
		int size = -1;
		try {
			// getRecordSize throws for a record that does not exist, leaving size at -1.
			size = rs.getRecordSize(record);
			rs.closeRecordStore();
		} catch (Exception e) {
			try {
				rs.closeRecordStore();
			} catch (Exception e2) {
			}
		}
		return (size > -1);
	}

	private static void setRecord(int page, byte[] data, int offset, int length) throws Exception {
		int fileNum = page / PAGES_PER_FILE;
		int record = (page % PAGES_PER_FILE);
		record++;
		RecordStore rs = openRS(fileNum);
		try {
			// RMS hands out record ids in sequence and cannot set a record that was never added.
			// With next id 2 and target 4, writeEmpty first adds empty records 2, 3 and 4.
			if (record >= rs.getNextRecordID()) {
				writeEmpty(record, rs);
			}
			rs.setRecord(record, data, offset, length);
			rs.closeRecordStore();
		} catch (Exception e) {
			try {
				rs.closeRecordStore();
			} catch (Exception e2) {
			}
			// The store is closed on every path before the exception is passed on.
			throw (e);
		}
	}

	private static void writeEmpty(int key, RecordStore rs) throws RecordStoreException {
		byte[] data = null;
		for (int i = rs.getNextRecordID(); i <= key; i++) {
			if (data == null) {
				data = new byte[0];
			}
			rs.addRecord(data, 0, data.length);
		}
	}

	private static RecordStore openRS(int fileNum) {
		RecordStore retval = null;
		String s = RMS_BASE_FILE + fileNum;
		try {
			// true creates the store if it is missing; any failure yields null.
			retval = RecordStore.openRecordStore(s, true);
		} catch (Exception e) {
		}
		return retval;
	}

	private static byte[] getRecord(int page) throws Exception {
		int fileNum = page / PAGES_PER_FILE;
		int record = (page % PAGES_PER_FILE);
		record++;
		RecordStore rs = openRS(fileNum);
		try {
			// Reading a page never written first pads the store with empty records, so the result
			// is the content of a new empty record.
			if (record >= rs.getNextRecordID()) {
				writeEmpty(record, rs);
			}
			byte[] retval = rs.getRecord(record);
			rs.closeRecordStore();
			return (retval);
		} catch (Exception e) {
			try {
				rs.closeRecordStore();
			} catch (Exception e2) {
			}
			throw (e);
		}
	}

	public static void deleteRecord(int page) {
		int fileNum = page / PAGES_PER_FILE;
		int record = (page % PAGES_PER_FILE);
		record++;
		RecordStore rs = openRS(fileNum);
		try {
			rs.closeRecordStore();
		} catch (Throwable e) {
		}
	}

	/**
	 * Holds colorPair entries (resID, from, to) that getImageRaw filters by resource id.
	 */
	public static Vector m_paletteSwapRequests = new Vector();

	public static void killPaletteSwaps(int resID) {
		for (int i = 0; i < m_paletteSwapRequests.size(); i++) {
		}
		// Drops the loaded copy so the next getImageRaw call decodes the resource again.
		unloadResource(resID);
	}

	public static void requestPaletteSwap(int resID, int colorFrom, int colorTo) {
		for (int i = 0; i < m_paletteSwapRequests.size(); i++) {
		}

		unloadResource(resID);
	}

	/**
	 * Maps a signed byte to 0..255; for example, -1 becomes 255.
	 */
	public static int unsignByte(byte b) {
		if (b < 0) {
			return (b + 256);
		} else {
			return (b);
		}
	}

	// rewrites the PLTE colors of a PNG resource and patches the chunk CRC
	public static Image paletteSwap(colorPair[] palette, String fileName) {
		try {
			byte[] ba = FS.getFile(fileName);
			int p;
			int crc, crcpos, crcseg;
			int len;
			int baseBufPalIndex, z;
			int k;

			// jump past the 8-byte header
			p = 8;

			len = 0;
			baseBufPalIndex = -1;
			while (true) {
				int chunkLen;

				// read the low 16 bits of the length field
				p += 2;
				// A PNG chunk is a 4-byte length, a 4-byte type, its data and a 4-byte CRC. Only
				// the low 16 bits of the length are read, and p is then moved onto the type.
				chunkLen = ((ba[p] & 0xFF) << 8) + (ba[p + 1] & 0xFF);
				p += 2;
				if ((ba[p] == (byte) 'P') && (ba[p + 1] == (byte) 'L') && (ba[p + 2] == (byte) 'T') && (ba[p + 3] == (byte) 'E')) {
					// PLTE data is a run of RGB triples. colorRGB is taken before the pair loop,
					// so each pair is compared with the original color; when several pairs match,
					// the last one's color is kept.
					z = baseBufPalIndex = p + 4;
					len = chunkLen;
					k = z + len;
					while (z < k) {
						int colorRGB = (unsignByte(ba[z]) << 16) + (unsignByte(ba[z + 1]) << 8) + (unsignByte(ba[z + 2]));
						for (int iVal = 0; iVal < palette.length; iVal++) {
							if (colorRGB == palette[iVal].from) {
								ba[z] = (byte) (palette[iVal].to >> 16);
								ba[z + 1] = (byte) ((palette[iVal].to >> 8) & 0xFF);
								ba[z + 2] = (byte) ((palette[iVal].to) & 0xFF);

							}
						}
						z += 3;
					}
				} else if ((ba[p] == (byte) 'I') && (ba[p + 1] == (byte) 'E') && (ba[p + 2] == (byte) 'N') && (ba[p + 3] == (byte) 'D')) {
					// With no PLTE chunk before IEND, the file is decoded unchanged.
					if (baseBufPalIndex < 0) {
						return Image.createImage(fileName);
					} else {
						// CRC covers the chunk type and the palette data
						len += 4;
						crcseg = baseBufPalIndex - 4;

						// Standard CRC-32 start value and final inversion, matching the checksum
						// PNG stores.
						crc = 0xFFFFFFFF;
						crcpos = 0;
						while (crcpos < len) {
							crc = crcTable[(crc ^ ba[crcseg++]) & 0xFF]
									^ (crc >>> 8);
							crcpos++;
						}
						crc = ~crc;

						// store the CRC right after the palette data
						ba[crcseg++] = (byte) (crc >>> 24);
						ba[crcseg++] = (byte) (crc >>> 16);
						ba[crcseg++] = (byte) (crc >>> 8);
						ba[crcseg] = (byte) (crc);

						return Image.createImage(ba, 0, ba.length);

					}
				}

				// jump to next chunk
				p += chunkLen + 8;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure while patching falls back to decoding the unmodified resource; null is
		// returned if that fails too.
		Image i = null;
		try {
			i = Image.createImage(fileName);
		} catch (Exception e) {
		}
		return i;
	}

}
