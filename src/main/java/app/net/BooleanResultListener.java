/*
 * Callback that receives one boolean outcome through onResult.
 */
package app.net;

public interface BooleanResultListener {

	void onResult(boolean result);
	
}
