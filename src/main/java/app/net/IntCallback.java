/*
 * Callback that receives a single int value.
 */
package app.net;

public interface IntCallback {
	void onValue(int value);
}
