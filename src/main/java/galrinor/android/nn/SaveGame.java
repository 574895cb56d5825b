/*
 * Holds a save-slot value and ten high scores and converts them to and from a fixed 44-byte array.
 * serialize writes the int and then each score as a 4-byte big-endian value, and unserialize reads
 * them back in the same order, so the two methods must change together.
 */
package galrinor.android.nn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SaveGame implements GameDefines
{
	int		saveGame;
	int[]	hiScores = new int[10];

	//----------------------------------------------------------------------
	public	SaveGame()
	//----------------------------------------------------------------------
	{
		Init();
	}


	//----------------------------------------------------------------------
	public	void	Init()
	//----------------------------------------------------------------------
	{
		// These are the defaults the constructor also applies: saveGame 1 and every score 0.
		saveGame = 1;

		for (int i = 0; i < 10; ++i) 
			hiScores[i] = 0;
	}

	//----------------------------------------------------------------------
	public	boolean		iCanHasDifficulty(int songIDX, byte queryDifficulty)
	//----------------------------------------------------------------------
	{
		// Returns true for every song index and difficulty, and reads neither argument.
		return true;
	}

	//----------------------------------------------------------------------
	public byte[]	serialize()  throws Exception
	//----------------------------------------------------------------------
	{
		ByteArrayOutputStream	baos = new ByteArrayOutputStream();
		DataOutputStream		dos = new DataOutputStream(baos);

		try
		{
			dos.writeInt(saveGame);
	
			for (int i = 0; i < 10; ++i) 
				dos.writeInt(hiScores[i]);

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
			// An array shorter than 44 bytes makes readInt throw EOFException, leaving the fields
			// read before that point already overwritten; bytes past 44 are ignored.
			saveGame = dis.readInt();

			for (int i = 0; i < 10; ++i) 
				hiScores[i]  = dis.readInt();

			dis.close();
			bais.close();
        } // End of try
        catch (Exception e) {
			throw e;
        }
	}
}
