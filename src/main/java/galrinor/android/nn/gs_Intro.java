/*
 * Intro state that shows no splash. The first Render while the app is not destroyed fills the
 * screen, starts the looped music, puts the main menu into its first-check state and requests
 * gs_mainMenu. Any key press also switches there with music on.
 */
package galrinor.android.nn;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

class gs_Intro implements AppState,SPDefines, GameDefines {

	public static final int FADEINSPEED = 200;
	public static final int SPLASH_LENGTH = 4000;

	public static long m_startTime;
	static  long m_dt = 0;

	protected AppStateHandler m_handler;

	Font m_pFont;
	AEERect m_screen;

	int       	iState;
	
	public void ReUpdate(){
		
	}
	
	public gs_Intro(AppStateHandler handler)
	{
		m_startTime = Util.getAppTime();
		init(handler);
		System.out.println("gs_Intro");
		iState = 0;
	}

	@Override
	public void init(AppStateHandler handler)
	{
		m_handler = handler;
		
		
	}
	
	/**
	 * These keep the elapsed time across a pause. Started at 1000 and saved at 3000, m_dt is 2000;
	 * resetTimer at 5000 moves the start to 3000, so elapsed reads 2000 again.
	 */
	public static void saveTimer(){m_dt = Util.getAppTime() - m_startTime;}
	public static void resetTimer(){m_startTime = Util.getAppTime()-m_dt;}

	@Override
	public void Render(Graphics g) {
		
		if ((MIDlet.ref.isDestroyed) == false){
			g.fillRect(0, 0, Util.getScreenWidth(), Util.getScreenHeight());
						
			long l = Util.getAppTime() - m_startTime;
			
            //Skip the splash screen and go straight to the main menu
            gs_mainMenu.prefSoundOn = true;
            SoundManager.playLoopedSound(SoundManager.MUSICLOOP);
            gs_mainMenu.mmState = gs_mainMenu.MMS_FIRSTCHECK;
             m_handler.RequestStateChange("gs_mainMenu");
			
		}
	}

	@Override
	public void Pause()
	{}

	@Override
	public void Resume()
	{}

	@Override
	public void Update() {}

	@Override
	public boolean KeyPressed(int wParam)
	{
		gs_mainMenu.prefSoundOn = true;
        SoundManager.playLoopedSound(SoundManager.MUSICLOOP);
		m_handler.RequestStateChange("gs_mainMenu");
		return false;
	}

	@Override
	public boolean KeyReleased(int wParam)
	{
		return false;
	}

	@Override
	public void unload() {	}

}
