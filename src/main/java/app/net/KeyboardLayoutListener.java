/*
 * On each global layout pass, decides whether the keyboard is open from the gap between the bottom
 * of the root view and the bottom of the screen. It calls the host only when that state flips,
 * using hasResults to hold the last known state.
 */
package app.net;

import android.view.ViewTreeObserver;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final GifSearchView host;

    public KeyboardLayoutListener(GifSearchView host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        // One shared array is reused: it is filled first with the host's screen position, then
        // overwritten with the screen width and height.
        host.getLocationOnScreen(GifSearchView.getLocation(host));
        final int hostTop = GifSearchView.getLocation(host)[1];
        final int hostHeight = host.getRootView().getHeight();
        ScreenUtil.getScreenSize(host.getContext(), GifSearchView.getLocation(host));
        final int screenWidth = GifSearchView.getLocation(host)[0];
        final int screenHeight = GifSearchView.getLocation(host)[1];
        final int visibleHeight = screenHeight - (hostTop + hostHeight);
        // Example: on a 1080x2340 screen with top 0 and root height 1400, the gap is 940, above
        // the threshold of 162, so the shown branch runs.
        final double threshold = screenWidth * 0.15;
        if (visibleHeight > threshold) {
            if (!GifSearchView.hasResults(host)) {
                GifSearchView.setSkipNextLayout(host, true);
                GifSearchView.setHasResults(host, true);
                GifSearchView.getHost(host).onKeyboardShown();
                host.moveToKeyboardTop(hostHeight);
            }
        } else {
            if (GifSearchView.hasResults(host)) {
                GifSearchView.setSkipNextLayout(host, true);
                GifSearchView.setHasResults(host, false);
                GifSearchView.getHost(host).onKeyboardHidden();
                host.restoreBottomPosition();
            }
        }
    }
}
