package galrinor.android.nn;

/**
 * Frame timing for an animation, held as cumulative frame end times plus a loop count.
 */
public class Animation
{
   /** Loop start time, used to track when to restart */
   private long m_loopStartTime = 0;
   
   /** Pattern for animation, includes time between each frame, and a pecial header representing the number of loops to show */
   protected int[] m_frametimeout = null;
   
   /** Duration represented in milliseconds of the entirety of the animation */
   protected int m_frame_timeout_total = 0;
   
   /** Loops left to show. E.g. 2 is 2 loops, 0 loops forever, -1 is done */
   protected int m_loopcount = 0;
   
   public Animation(int fileID)
   {
      reuse(fileID);
   }
   
	protected Animation(int[] datas) 
	{
      init(datas);
   }
	
	/**
	 * datas[0] is the loop count and the rest are per-frame durations in ms, turned into running
	 * totals. For example {2, 100, 50, 150} gives end times {100, 150, 300}, a total of 300 and
	 * two loops. datas must hold at least the loop count.
	 */
	protected void init(int[] datas)
	{
      m_loopcount = datas[0];
      m_frame_timeout_total = 0;

      m_frametimeout = new int[datas.length-1];
      for(int i=0; i<datas.length-1; i++)
      {
         m_frame_timeout_total = m_frame_timeout_total + datas[i+1];
         m_frametimeout[i] = m_frame_timeout_total;
      }

      reset();
	}
	
   public void reset()
   {
      m_loopStartTime = Util.getAppTime();
   }
   
   /**
    * Takes over the timing data of a loaded animation
    * @param fileID The animation to get a copy of
    */
   public void reuse(int fileID)
   {
      Animation ani = FS.getAnimation(fileID);
      if ( ani == null)
      {
         throw new RuntimeException("Animation::reuse id "+ fileID + " could not find animation object attached.");
      }
      
      m_frame_timeout_total = ani.m_frame_timeout_total;
      // The frame table is shared with the loaded animation, not copied. Only the loop count and
      // start time are per instance.
      m_frametimeout = ani.m_frametimeout;
      m_loopcount = ani.m_loopcount;
      
      reset();
   }
   
   /**
    * Returns whether an aninmation has completed its looping
    */
   public boolean done()
   {
      return (m_loopcount == -1);
   }

   /**
    * Returns the duration represented in milliseconds of the entirety of the animation
    */
   public long duration()
   {
      // The last cumulative end time is the full length.
      return (m_frametimeout != null ? m_frametimeout[ m_frametimeout.length-1 ] : 0);
   }
   
   public int getFrame()
   {
	      int return_val = 0;
	      
	      if (m_frametimeout != null)
	      {
	         long currtime = Util.getAppTime();
	         
	         //init timer
	         if (m_loopStartTime == 0)
	         {
	            m_loopStartTime = currtime;
	         }
	         
	         long animtime = currtime - m_loopStartTime;
	         
	         if (animtime > m_frametimeout[ m_frametimeout.length-1 ])
	         {
	            //Reset start timer because we need to loop once.
	            animtime = animtime % duration();
	            m_loopStartTime = currtime - animtime;
	            
	            // A loop count of 0 never ends
	            if (m_loopcount > 0)
	            {
	               // 1 drops to -1 rather than 0, because 0 means loop forever.
	               if (m_loopcount == 1)
	               {
	                  m_loopcount = -1;
	               }
	               else
	               {
	                  m_loopcount--;
	               }
	            }
	         }
	         
	         if (m_loopcount != -1)
	         {
	            for (int i = 0; i < m_frametimeout.length; i++)
	            {
	               // Picks the first frame whose end time exceeds the elapsed time. With {100,
	               // 150, 300}, 120 ms gives frame 1.
	               if (m_frametimeout[i] > animtime)
	               {
	                  return_val = i;
	                  break;
	               }
	            }
	         }
	         else
	         {
	            return_val = m_frametimeout.length-1; //Freeze on last frame.
	         }
	      }
	      return return_val;
   }
}
