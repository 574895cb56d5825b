/*
 * Calls a state makes back: look up assets by name, request a state change or shutdown.
 */
package galrinor.android.nn;

public interface AppStateHandler
{
	Object getAsset(String assetName);
	void RequestStateChange(String StateName);
	void RequestDestroy();
}
