/*
 * Holds a mutable integer x, y pair that starts at the origin.
 */
package galrinor.android.nn;

class Vector2D {

	public int x;
	public int y;
	
	public Vector2D() {
		x = y = 0;
	}
	
	public void Vector2DSet(int newX, int newY) {
		x = newX;
		y = newY;
	}
}
