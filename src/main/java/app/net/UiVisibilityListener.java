/*
 * When the system UI leaves fullscreen, this posts message 0 to the owner's handler after 1500 ms.
 * The flag test ignores changes while fullscreen still holds.
 */
package app.net;

import android.view.View;

public class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    public final VideoDetailView owner;

    public UiVisibilityListener(VideoDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            VideoDetailView.getHandler(owner).sendEmptyMessageDelayed(0, 1500L);
        }
    }

}
