package galrinor.android.nn;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/*****************************************************************************
TITLE:		Utility class
DESCRIPTION:	UTIL class built from miscellaneous useful routines.
*/
public  class Util extends FS implements GameDefines,SPDefines {
	public static final int		WIPE_COLOR				= 0;

	public static int m_currNumLoops = 0;

	private static AEERect	m_rect;
	protected static Canvas		m_canvas	= null;

	private static Random	m_Random	= new Random();	

    /**
     * Image cache indexed by file ID, so getImage accepts only IDs 0 to 299; nothing here ever
     * clears an entry.
     */
    static GImage m_imageCache[] = new GImage[300];


	// sound configuration stuff
	public static final String[] SOUNDMODE_NAME={"off", "music", "effects"};

	// 0 = off, 1 = music, 2 = effects
	private static int m_soundMode=1; /*pref */

	/**
	 * -1 means no sound is recorded; playSound stores the requested ID, and stopSound and
	 * pauseSound reset it.
	 */
	public static int m_currSound=-1;


	//***************************************TIMERS********************************************************
	// timer 0 holds what the system time was when the app started
	protected static long[] m_timers=new long[10];
	/**
	 * A zero entry means the timer is running; otherwise it holds the system time at which it was
	 * paused.
	 */
	protected static long[] m_timerPauses=new long[10];
	/**
	 * Number of allocated timers; IDs 0 to m_nNumTimers-1 are valid, and timers are never
	 * released.
	 */
	protected static int	m_nNumTimers=0;

	/**
	 * Replaces the timer tables, so timers added before construction are lost, and timer 0 starts
	 * counting here. If loadFS throws, the canvas and screen rect are already set but the timers
	 * keep their old state.
	 */
	public Util(Canvas handler, String headerFile) throws Exception {
		m_canvas = handler;
		m_rect = new AEERect(0, 0, getScreenWidth(), getScreenHeight());	
		loadFS(headerFile);
		long appTime = System.currentTimeMillis();

		m_timers = new long[10];
		m_timerPauses = new long[10];
		// app timer is always 0
		m_timers[0]      = appTime;
		m_timerPauses[0] = 0;
		m_nNumTimers = 1;
	}

	public static int getScreenWidth() {
		// Returns 0 until the constructor has supplied a canvas.
		return (m_canvas == null) ? 0:m_canvas.getWidth();
	}

	public static int getScreenHeight() {
		return (m_canvas == null) ? 0:m_canvas.getHeight();
	}

	public static AEERect getScreenArea() {
		return m_rect;
	}

	public static void setScreenArea() {
        // Blocks the caller for about 100 ms before reading the canvas size again; an interrupted
        // sleep is ignored.
        try{Thread.sleep(100);}catch(Exception e){}
		m_rect = new AEERect(0, 0, getScreenWidth(), getScreenHeight());
	}

	//**********************************************************************************************************
	private long	m_maxBytes;
	boolean m_multiChannelEnabled = false;


	void setMaxBytesAllowed(long  max) {
		m_maxBytes = max;
	}

	long getMaxBytesAllowed() {
		return m_maxBytes;
	}


	
	/*****************************************************************************
	TITLE:		getRand
	INPUTS:		
	min; int; minimum random value
	max; int; max random value
	OUTPUTS:	a value greater than or equal to min and less than or equal to max
	DESCRIPTION:	returns a random number between max and min inclusive
	*/
	public static int getRand(int min, int max)
	{
		int trash;
		// The bounds may come in either order; they are swapped so that min <= max.
		if (min > max)
		{
			trash = min;
			min = max;
			max = trash;
		}
		
		// Masking clears the sign bit, so the modulo is never negative. Example: getRand(3, 5)
		// returns 3, 4 or 5.
		int result = (m_Random.nextInt() & 0x7FFFFFFF) % (max - min + 1);
		return result + min;
	}

	/*****************************************************************************
	TITLE:		getImage
	INPUTS:		ID of graphics file in memory, used as reference
	OUTPUTS:	Reference to image object specified by ID
	DESCRIPTION:	Looks for an image in memory. If not there, it loads it. If it can't, it returns null.
	*/
	public static GImage getImage(int fileID)
	{
		GImage ret = null;
		// fileID must be 0 to 299, or the cache lookup throws.
		if(m_imageCache[fileID] != null)
		{
			ret = m_imageCache[fileID];
		}
		else
		{
			// otherwise, we need to revert to the filesystem to get the file. 
			FSNode f = FS.findFile(fileID);
			if (f == null)
			{
				return null;	// this file is not valid
			} else {
				// A node already loaded as another type, such as a font, makes this return null.
				f.accessTick = m_accessTick++;
	
				// if we have not loaded this file before then we need to create it
				if (f.type == FSNT_VOID) {
					f.type = FSNT_IMAGE;
					f.dashObject = new GImage(fileID);
					m_imageCache[fileID] = (GImage)f.dashObject;
					ret = (GImage)f.dashObject;
				} else if (f.type == FSNT_IMAGE) {
					// the file was loaded previously; we just need to locate it in memory again to return it
					m_imageCache[fileID] = (GImage)f.dashObject;
					ret = (GImage)f.dashObject;
				}
			}	//if the file is valid filesystem entry
		}
		return ret;
	}


	
	/**
	 * 
	 * @param fileID
	 * @return the font for the file, or null if it is not a font file
	 */
	public static Font getFont(int fileID)
	{
		Font ret = null;
		// special case: font id 31 is not an actual file
		if (fileID == 31) {
			return null;
		}

		FSNode f = FS.findFile(fileID);
		if (f == null) {	// we first look to see if we have a reference to the file we want
			return null;	// this file is not valid
		}
		f.accessTick = m_accessTick++;
		
		// if we have not loaded this file before then we need to create it
		if (f.type == FSNT_VOID) {
			f.type = FSNT_FONT;
			// Fonts are kept only on the node, not in the image cache.
			f.dashObject = new Font(fileID);
			ret = (Font)f.dashObject;
		} else if (f.type == FSNT_FONT) {
			// the file was loaded previously; we just need to locate it in memory again to return it
			ret = (Font)f.dashObject;
		}

		return ret;
	}

	/*****************************************************************************
	TITLE:		getBinary
	INPUTS:		resource id
	OUTPUTS:	reference to binary in memory
	DESCRIPTION:	obtains a cached binary from memory if not exists, loads from file
	*/
	public static byte[] getBinary(int fileID)
	{
		// looks in the cached file library first
		FSNode f = FS.findFile(fileID);
		if (f == null)
		{ // we first look to see if we have a reference to the file we want
			return null;	// this file is not valid
		}
		f.accessTick = m_accessTick++;

		// if we have not loaded this file before then we need to create it
		if (f.type == FSNT_VOID) {
			f.type = FSNT_DATA;
		}
		// Raw bytes are read from the path "/" plus the ID. getString and getStringArray drop them
		// after parsing, so a later call here reads them again.
		if (f.data == null) {
			f.data = FS.getFile("/"+fileID);
		}
		return f.data;
	}
	
	/**
	 * 
	 * @param fileID
	 * @return String[] array, one element per line of the text file
	 */
	public static String[] getStringArray(int fileID)
	{
		FSNode f = FS.findFile(fileID);
		
		if (f == null)
		{
			return null;
		}
		f.accessTick = m_accessTick++;
		
		if (f.type == FSNT_VOID) {
			f.type = FSNT_STRARRAY;
		}
		
		// Parsed only once. The text is decoded with the platform default charset, and the raw
		// bytes are then released.
		if (f.rawObject == null) {
			if (f.data == null) {
				f.data = FS.getFile("/"+fileID);
			}
			
			f.rawObject = StringSplit(new String(f.data));
			f.data = null;
		}
		
		return ((String[])f.rawObject);
	}
	private static String[] StringSplit(String input)
	{
		int lineCount = 0;
		char splitChar = '\n';
		//Swap '\r' to '\n'
		if(input.indexOf(splitChar)==-1)
		{
			// '\r' counts as a break only when the text has no '\n' at all; for CRLF text, trim
			// removes the leftover '\r'.
			input = input.replace('\r',splitChar);
		}
		
		//First pass: count the lines
		int strPos = 0;
		// Counts the '\n' characters plus one; when indexOf returns -1, strPos becomes 0 and the
		// loop ends. Example: "a\nb\n" gives 3 lines, the last one empty, and "" gives one empty
		// line.
		do
		{
			strPos = input.indexOf(splitChar,strPos);
			strPos++;
			lineCount++;
		}while(strPos!=0);
		String toReturn[] = new String[lineCount];
		
		strPos = 0;
		for(int i=0;i<lineCount;i++)
		{
			//find next occurence and substr it.
			int endStrPos = input.indexOf(splitChar,strPos);
			
			if(endStrPos == -1)
				toReturn[i] = input.substring(strPos).trim();
			else
				toReturn[i] = input.substring(strPos,endStrPos).trim();
			// On the last line endStrPos is -1, so strPos becomes 0, but the loop ends there.
			strPos = endStrPos+1;
		}
		
		return toReturn;
	}
	/**
	 * 
	 * @param fileID
	 * @return String contents of the text file
	 */
	public static String getString(int fileID)
	{
		FSNode f = FS.findFile(fileID);
		if (f == null)
		{
			return null;
		} else {
			f.accessTick = m_accessTick++;
			// if we have not loaded this file before then we need to create it
			if (f.type == FSNT_VOID) {
				f.type = FSNT_STRING;
			}
			if (f.rawObject == null) {
				if (f.data == null) {
					f.data = FS.getFile("/"+fileID);
				}
				// Decoded with the platform default charset and cached; the raw bytes are
				// released.
				f.rawObject = new String(f.data);
				f.data = null;
			}
			return (String)f.rawObject;
		}
	}


	//Loads the image referred by the file id and its raw image data
	public static boolean preloadImage(int fileID)
	{
		// Because of short-circuiting, the raw data is fetched only when the image object was
		// found.
		return (getImage(fileID) != null) && (getImageRaw(fileID) != null);
	}
	
	public static boolean preloadFont(int fileID)
	{
		boolean retBool = false;
		if(getFont(fileID) != null)
		{
			retBool = (getImageRaw(fileID) != null);
		}
		return retBool;
	}

	//********************************SOUND FUNCTIONS***************************************
	public static void setSound(boolean soundmode)
	{
		// Only modes 0 and 1 can be set here; this method never selects effects mode 2.
		if(soundmode)
		{
			m_soundMode = 1;
		}
		else
		{
			m_soundMode = 0;
		}
		if(m_soundMode==0)
			stopSound();
	}

	public static int getSoundMode()
	{
		return m_soundMode;
	}

	/**
	 * 
	 * called every frame to allow the sound to iterate a respective "mainLoop"
	 */
	protected static void soundMainLoop() { }
	

	/**
	 * Records the ID only. Music passes in mode 1, effects pass only in mode 2, and nothing passes
	 * in mode 0.
	 */
	public static void playSound(int fileID, boolean loop, boolean is_sound_effect)
	{
		if(m_soundMode==0) {
			return;
		}
		else if (is_sound_effect && m_soundMode==1) {
			return;
		}
		else if (!is_sound_effect && m_soundMode==2) {
			return;
		}
		else {
			m_currSound = fileID;
		}
	}

	public static void playSound(byte[] data, boolean loop, boolean is_sound_effect) {

	if(m_soundMode==0) {
		return;
	}
	else if (is_sound_effect && m_soundMode==1) {
		return;
	}
	else if (!is_sound_effect && m_soundMode==2) {
		return;
	}
	else
		{
		if(is_sound_effect)
		{
		}
		else 
		{
		}
	}
    }

	public static void pauseSound() {

		// With sound off this does nothing, so no resume request is raised.
		if(m_soundMode != 0){
		m_currSound = -1;
		Engine.resumeSoundRequest = true;
		SoundManager.pause();
		System.out.println("Stop Sound");
		}
	}

	public static void stopSound()
	{
		// While paused, a stop goes through pauseSound, so Engine is asked to resume sound later.
		if (MIDlet.paused) {
			pauseSound();
		}
		else {
			m_currSound = -1;
			SoundManager.pause();
			System.out.println("Stop Sound");
		}
	}

	public static void resumeSound() {
		SoundManager.resume();
	}

	public static int getCurrSound()
	{
		return m_currSound;
	}

	/**
	 * Compares only the last recorded ID, so -1 matches whenever no sound is recorded.
	 */
	public static boolean isSoundPlaying(int resID) {
			return m_currSound == resID;
	}

	//********************************TIMER FUNCTIONS***************************************
	/** 
	 * Get the global app time (application running time). Any timer-sensitive object should have its own timer
	 * saved using addTimer, then frequently call getTime() to check for timer update progress.
	 * @return Long of time elapsed since the start of the application
	 * 
	 */
	public static long getAppTime() {
		// Returns -1 until the constructor has set up timer 0.
		return getTime(0);
	}    /**
	 * Add a gameObject-specific timer to the runtime Timer vector.
	 * @return ID of the added timer, or -1 if no free timers remain.
	 */
	
	public static int addTimer() {     // if no free timers remain, return error
		// Only 10 slots exist and one holds the app timer, so at most 9 timers can be added.
		if (m_nNumTimers == m_timers.length)
		{
			return -1;
		}
		// else, grab first available timer ID, and save the system time at which it started.
		long time = System.currentTimeMillis();
		int idx = m_nNumTimers;
		m_timers[m_nNumTimers] = time;
		m_timerPauses[m_nNumTimers++] = 0;
		return idx;
	}
	/**
	 * Resets the given timer to zero and unpauses it
	 * @param timerID ID of the timer to be reset.
	 */
	public static void resetTimer(int timerID) {
		if (timerID < 0 || timerID >= m_nNumTimers)
		{
			return; // invalid timer
		}
		m_timers[timerID]      = System.currentTimeMillis();
		m_timerPauses[timerID] = 0;
	}

	/**
	 * Returns the current time of the timer...
	 * This value will be frozen when paused, and continue from that point once unpaused
	 * @param timerID
	 * @return Returns the time of the timer, in milliseconds. If the timer is invalid, returns -1
	 */
	public static long getTime(int timerID) {
		if (timerID < 0 || timerID >= m_nNumTimers)
		{
			return -1; // invalid timer
		}
		// if it's currently paused...      
		if (m_timerPauses[timerID] != 0) {
			// A paused timer reports the frozen span from its start to the moment it was paused.
			return m_timerPauses[timerID] - m_timers[timerID];
		}
		// else, return current time minus the timer's start time
		return (System.currentTimeMillis() - m_timers[timerID]);
	}

	/**
	 *  Stops a timer from counting up
	 */
	public static void pauseTimer(int timerID) {
		if (timerID < 0 || timerID >= m_nNumTimers)
			return; // invalid timer
		m_timerPauses[timerID] = System.currentTimeMillis();
	}

	/**
	 * Resumes a timer that has been paused. If the timer has not been paused
	 * do nothing.
	 */
	public static void resumeTimer(int timerID) {
		if (timerID < 0 || timerID >= m_nNumTimers) return; // invalid timer
		if (m_timerPauses[timerID] == 0) return; // was not paused
		long timerTime = m_timers[timerID];
		// Moves the start forward by the paused span. Example: started at 1000, paused at 1500 and
		// resumed at 2500, the start becomes 2000, so getTime at 2600 returns 600.
		long delta = System.currentTimeMillis() - m_timerPauses[timerID];
		m_timers[timerID] = timerTime + delta;
		m_timerPauses[timerID] = 0;
	}

	/**
	 * Pauses all running timers
	 */ 
	static public void pauseAllTimers() {
		long pauseTime = System.currentTimeMillis();
		for (int i = 0; i < m_nNumTimers; i++)
		{
			// Timers that are already paused keep their earlier pause time.
			if (m_timerPauses[i] == 0) m_timerPauses[i] = pauseTime;
		}
	}

	static public void pauseAllTimers(long delay_time) {
		// Backdates the pause, so the last delay_time ms are not counted.
		long pauseTime = System.currentTimeMillis()-delay_time;
		for (int i = 0; i < m_nNumTimers; i++)
		{
			if (m_timerPauses[i] == 0) m_timerPauses[i] = pauseTime;
		}
	}

	/**
	 * Resumes all timers
	 */
	static public void resumeAllTimers() {
		long resumeTime = System.currentTimeMillis();
		// Every paused timer is shifted by now minus its pause time; a running timer keeps its
		// start.
		for (int i = 0; i < m_nNumTimers; i++)
		{
			long timerTime = m_timers[i];
			long delta = (m_timerPauses[i] == 0) ? 0 : (resumeTime - m_timerPauses[i]);
			m_timers[i] = (timerTime + delta);
			m_timerPauses[i] = 0;

		}
	}

	/**
	 * isTimerPaused(int timerID)
	 * 
	 * @param	timerID: the timer's ID to check if paused
	 * 
	 * @return	Whether or not the timer is currently paused
	 */
	static public boolean isTimerPaused(int timerID) {
		// No range check here; timerID must lie within the array.
		return (m_timerPauses[timerID] != 0);
	}
	// integer square root, one result bit per step
	static public int Fsqrt(int v) {
		// Returns floor(sqrt(v)) for v >= 0, and 0 for negative v. Each step tries the next lower
		// root bit b: (g+b)^2 - g^2 = 2gb + b^2, written as a shift of g plus b^2, and v keeps
		// what is left of the input. Example: Fsqrt(10) sets bit 2 (v becomes 6), then bit 1 (v
		// becomes 1), and returns 3.
		int g = 0;

		if (v >= 0x40000000) {
			g = 32768;
			v -= 0x40000000;
		}
		int temp = (g << 15) + 0x10000000;
		if (v >= temp) {
			g = g + 16384;
			v = v - temp;
		}
		temp = (g << 15) + 0x10000000;
		if (v >= temp) {
			g = g + 16384;
			v = v - temp;
		}
			temp = (g << 14) + 0x04000000;
			if (v >= temp) { 
				g = g + 8192;
				v = v - temp;
			}
				temp = (g << 13) + 0x01000000;
				if (v >= temp) {
					g = g + 4096;
					v = v - temp;
				}
			temp = (g << 12) + 0x0400000;
			if (v >= temp) { 
				g = g + 2048;
				v = v - temp;
			}
		temp = (g << 11) + 0x0100000;
		if (v >= temp) {
			g = g + 1024;
			v = v - temp;
		}
		temp = (g << 10) + 0x0040000;
		if (v >= temp) {
			g = g + 512;
			v = v - temp;
		}
	temp = (g << 9) + 0x0010000;
	if (v >= temp) {
		g = g + 256;
		v = v - temp;
	}
	temp = (g << 8) + 0x0004000;
	if (v >= temp) {
		g = g + 128;
		v = v - temp;
	}
	temp = (g << 7) + 0x0001000;
	if (v >= temp) {
		g = g + 64;
		v = v - temp;
	}
	temp = (g << 6) + 0x0000400;
	if (v >= temp) {
		g = g + 32;
		v = v - temp;
	}
	temp = (g << 5) + 0x0000100;
	if (v >= temp) {
		g = g + 16;
		v = v - temp;
	}
	temp = (g << 4) + 0x0000040;
	if (v >= temp) {
		g = g + 8;
		v = v - temp;
	}
	temp = (g << 3) + 0x0000010;
	if (v >= temp) {
		g = g + 4;
		v = v - temp;
	}
	temp = (g << 2) + 0x0000004;
	if (v >= temp) {
		g = g + 2;
		v = v - temp;
	}
	// Last step, with b = 1, so the increment is 2g + 1.
	temp = g + g + 1;
	if (v >= temp) {
		g = g + 1;
		v = v - temp;
	}
	return g;
}
	static public int INT_little_endian_TO_big_endian(int i) {

		int return_value=0;
		// Reverses the byte order; the mask after >>24 drops sign extension. Example: 0x12345678
		// becomes 0x78563412.
		return_value=(((i)&0x000000ff)<<24)+
		(((i)&0x0000ff00)<<8)+
		(((i)&0x00ff0000)>>8)+
		(((i)>>24)&0x000000ff);
		return return_value;
	}
	static public short SHORT_little_endian_TO_big_endian(short i) {

		short return_value=0;
		// Swaps the two bytes; the mask keeps a negative short's sign bits out of the result.
		// Example: 0x1234 becomes 0x3412.
		return_value=(short)( (((i)&0x00ff)<<8)+
		(((i)>>8)&0x00ff));
		return return_value;
	}

	/**
	 * Blends each 8-bit channel linearly by (valueCurrent - valueStart) / (valueEnd - valueStart),
	 * and any blended result loses its top byte. currentRGB comes back unchanged when valueStart
	 * >= valueEnd or valueCurrent <= valueStart. Example: 0x000000 to 0x0000FF at 50 of 0..100
	 * gives 0x00007F.
	 */
	static public int interpolateColors(int currentRGB, int endRGB,long valueStart, long valueCurrent, long valueEnd) {
		//Make sure that you have some animation left
		if(valueStart <valueEnd) {
			if(valueCurrent >= valueEnd) { //Animation would be done by now
				currentRGB = endRGB;
			} else if(valueCurrent > valueStart) { //We need to do Some Work
				long startDiff = valueEnd - valueStart;
				long currDiff = valueCurrent - valueStart;
				long sR = (currentRGB &   0x00FF0000) >>16;
				long sG = (currentRGB &   0x0000FF00) >>8;
				long sB = (currentRGB &   0x000000FF) ;
				long eR = (endRGB & 0x00FF0000)>>16;
				long eG = (endRGB & 0x0000FF00)>>8;
				long eB = (endRGB & 0x000000FF) ;
				long nR,nG,nB;
				//Each channel moves linearly from its start value to its end value
				//as currDiff goes from 0 to startDiff.
				boolean addR =true;
				// Splitting by direction keeps the products non-negative; either way, integer
				// division rounds each channel toward its start value.
				boolean addG =true;
				boolean addB =true;
				// if end is less than start (RGB is not an absolute)
				if(eR < sR) addR = false;
				if(eG < sG) addG = false;
				if(eB < sB) addB = false;
				if(addR)
					nR = (((eR-sR)*(currDiff))/startDiff)+sR;
				else
					nR = sR - (((sR-eR)*(currDiff))/startDiff);
				if(addG)
					nG = (((eG-sG)*(currDiff))/startDiff)+sG;
				else
					nG = sG - (((sG-eG)*(currDiff))/startDiff);
				if(addB)
					nB = (((eB-sB)*(currDiff))/startDiff)+sB;
				else
					nB = sB - (((sB-eB)*(currDiff))/startDiff);
				
				currentRGB = (int)(nR<<16) + (int)(nG<<8)+(int)(nB);
			}
		}
		return currentRGB;
	}
	public static void drawLoading(Graphics g, int chunk)
	{
		g.setColor(WIPE_COLOR);
		g.fillRect(0,0,Util.getScreenWidth(),Util.getScreenHeight());
	}
    public static void playBGM(int level)
    {
    }
    static public boolean isMidWidescreen()
    {
        return false;
    }
}
