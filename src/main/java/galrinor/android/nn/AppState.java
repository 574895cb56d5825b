/*
 * Contract for one app state: setup with a handler, lifecycle calls, per-frame update, render and
 * key input.
 */
package galrinor.android.nn;

import javax.microedition.lcdui.Graphics;

public interface AppState
{
	void init(AppStateHandler appstatehandler);
	
	void unload();
	
	void Pause();
	
	void Resume();
	
	void Update();
	
	void Render(Graphics g);
	
	boolean KeyReleased(int keyCode);
	
	boolean KeyPressed(int keyCode);

}
