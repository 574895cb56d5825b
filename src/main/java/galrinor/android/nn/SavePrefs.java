/*
 * Stores one preference flag and converts it to and from a single byte through DataOutputStream
 * and DataInputStream, with serialize writing it and unserialize reading it back.
 */
package galrinor.android.nn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Class for Preferences Save files
 *
 */
class SavePrefs
{
	/**
	 * Stays false until unserialize sets it, and writeBoolean stores it as 1 or 0.
	 */
	boolean prefSoundOn;
	//----------------------------------------------------------------------
	public byte[]	serialize()  throws Exception
	//----------------------------------------------------------------------
	{
		ByteArrayOutputStream	baos = new ByteArrayOutputStream();
		DataOutputStream		dos = new DataOutputStream(baos);

		try
		{
			dos.writeBoolean(prefSoundOn);

			dos.flush();
			byte[] b = baos.toByteArray();

			dos.close();
			baos.close();

			return b;
        } // End of try
        catch (Exception e) {
			throw e;
        }
	}

	//----------------------------------------------------------------------
	public void		unserialize(byte[] b)  throws Exception
	//----------------------------------------------------------------------
	{
		ByteArrayInputStream	bais = new ByteArrayInputStream(b);
		DataInputStream			dis = new DataInputStream(bais);

		try
		{
			// Any nonzero byte reads as true. An empty array throws EOFException and leaves the
			// flag unchanged, and bytes after the first are ignored.
			prefSoundOn = dis.readBoolean();

			dis.close();
			bais.close();
        } // End of try
        catch (Exception e) {
			throw e;
        }
	}
}
