/*
 * First app state. Its constructor loads or creates the stored preferences and saved game. With no
 * text object, the first Update asks the handler for gs_Intro. Render clears to black and draws
 * scrollable text only if some exists. An OK key also jumps to gs_Intro, and up, down, 2 or 8
 * scroll any text.
 */
package galrinor.android.nn;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

class gs_FTI implements AppState ,GameDefines ,SPDefines  {

	protected static AppStateHandler m_handler;
	protected ScrollableText m_text;
		
	// storage file 1 holds the preferences, file 0 the saved game
	protected boolean initStoreData() {
		// A missing file is written from the current in-memory object; a present one is read back.
		// A failed write or preferences read returns false. A failed saved-game read is ignored
		// and keeps the existing object.
		if (!Storage.checkFile(1)) {
			try {
				Storage.storeData(1, Engine.m_savedPrefs.serialize());
			} catch (Throwable t) {
				return false;
			}
		}
		else {
			// Preferences parse into a fresh object, so Engine.m_savedPrefs is replaced and the
			// sound setting applied only after unserialize succeeds.
			SavePrefs initSP = new SavePrefs();        
			try {
				initSP.unserialize(Storage.loadData(1));
			} catch (Exception e) {
				return false;
			}
			Engine.m_savedPrefs = initSP;
			Util.setSound(Engine.m_savedPrefs.prefSoundOn);
		}
		if (!Storage.checkFile(0)) { 
			try {
				Storage.storeData(0, ((Engine)gs_FTI.m_handler).m_savedGame.serialize());
			} catch (Throwable t) {
				return false;
			}
		}
		else {
			SaveGame initSD = ((Engine)gs_FTI.m_handler).m_savedGame;
			try {
				initSD.unserialize(Storage.loadData(0));
			} catch (Throwable t) {}
		}
		return true;
	}


	public gs_FTI(AppStateHandler handler) {
		// This must be set before initStoreData runs, because the saved game is reached through
		// this handler cast to Engine.
		gs_FTI.m_handler = handler;
				
		// no text object is created
		m_text = null;
		new AEERect(Util.getScreenArea());
		initStoreData();
	    songSetup();
	}

	
	@Override
	public void init(AppStateHandler handler) {		
	}

	// called during the rendering task
	@Override
	public void Render(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0,0, Util.getScreenWidth(), Util.getScreenHeight());
		if (m_text != null) m_text.Draw(g, 20);
	}

	@Override
	public void Update() { if (m_text == null) m_handler.RequestStateChange("gs_Intro"); }

	@Override
	public boolean KeyPressed(int wParam)
	{
		if (Engine.avk_ok(wParam)) {
			m_handler.RequestStateChange("gs_Intro");
			return true;
		}
		else if (m_text != null) {
		   if (wParam == Engine.KEY_UP || 
               wParam == Engine.KEY_DOWN ||
			   wParam == Engine.KEY_2 ||
			   wParam == Engine.KEY_8) {
                 m_text.HandleAction(wParam);
		   }
		}
		return false;
	}

	@Override
	public boolean KeyReleased(int wElem) {
		return false;
	}

	public static void songSetup() {
		try {
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	baos.close();
		
		}catch(Throwable skeet){skeet.printStackTrace();}
			
	}

	@Override
	public void unload() { }
	@Override
	public void Resume(){
	}

	@Override
	public void Pause() {
	}
}
