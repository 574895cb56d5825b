/*
 * Unpacks a flat int array: the first two values become originalwidth and originalheight, then six
 * values per frame; a remainder shorter than six is ignored, e.g. length 15 gives two frames.
 */
package galrinor.android.nn;

public class ImageSlice {
	int[][] m_smoosh_meta = null;
	int m_numframes;
	int originalwidth;
	int originalheight;
	

	public ImageSlice( int[] datas ) {
		
		m_numframes = (datas.length-2)/6;
		originalwidth = datas[0];
		originalheight = datas[1];
		
		m_smoosh_meta = new int[m_numframes][];
		for( int i=0; i<m_numframes; i++ ) {
			m_smoosh_meta[i] = new int[6];
			for( int j=0; j<6; j++ ) {
				m_smoosh_meta[i][j] = datas[i*6+j+2];
			}
		}
	}
	
	public int[] frameData(int frame) {
		return m_smoosh_meta[frame];
	}


}
