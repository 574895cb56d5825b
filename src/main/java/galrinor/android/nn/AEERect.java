package galrinor.android.nn;

/**
* AEERect:  A rect structure replacement.
* This object is for specifying a rect to be drawn on the screen.
*/
public class AEERect
{
   // Left of rect
   public int x;

   // Top of rect
   public int y;

   // Delta x from left to right
   public int dx;

   // Delta y of from top to bottom
   public int dy;

   public AEERect()
   {
   }

   /**
    * Values are stored as given, with no check on sign or range.
    */
   public AEERect(int x, int y, int dx, int dy)
   {
      this.x = x;
      this.y = y;
      this.dx = dx;
      this.dy = dy;
   }

   /**
    * Copies the four ints, so later changes to either rect do not affect the other. A null
    * argument throws NullPointerException.
    */
   public AEERect(AEERect copy_rect)
   {
      x = copy_rect.x;
      y = copy_rect.y;
      dx = copy_rect.dx;
      dy = copy_rect.dy;
   }
   
   /**
    * Macro for Setting a Rect
    * @param rect : The rect to set
    * @param x : Left
    * @param y : Top
    * @param dx : Width
    * @param dy : Height
    */
   public static void SETAEERECT(AEERect rect, int x, int y, int dx, int dy)
   {
      rect.x = x; 
      rect.y = y;
      rect.dx = dx; 
      rect.dy = dy;
   }
   
   public String toString()
   {
      // Produces "x, y, dx, dy", e.g. "10, 20, 30, 40".
      return x + ", " + y + ", " + dx + ", " + dy;
   }
}
