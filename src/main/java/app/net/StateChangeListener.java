/*
 * Both flags arrive together on each call; both false means partly expanded.
 */
package app.net;

/**
 * Told, on each move of an app bar, whether it is fully expanded and whether fully collapsed.
 */
public interface StateChangeListener {
    void onStateChanged(boolean expanded, boolean collapsed);
}
