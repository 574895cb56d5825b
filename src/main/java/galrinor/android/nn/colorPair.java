/*
 * Bundles a resource id with from and to values, all zero by default.
 */
package galrinor.android.nn;

public class colorPair {
		int to;
		int from;
		int resID;
		public colorPair () {
			resID = 0;
			to = 0;
			from = 0;
		}
		public colorPair (int id, int f,int t) {
			resID = id;
			from = f;
			to = t;
		}
	}
