/*
 * On each global layout pass, compares the window's visible area with the screen height to decide
 * whether the soft keyboard is open, and notifies the view's decorator only when that state flips.
 */
package app.net;

import android.view.ViewTreeObserver;

import com.valnezo.sdk.widget.AnimatedEditText;

public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AnimatedEditText view;

    public KeyboardListener(AnimatedEditText view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getRootView().getWindowVisibleDisplayFrame(AnimatedEditText.getBounds(view));
        int top = AnimatedEditText.getBounds(view).top;
        int height = AnimatedEditText.getBounds(view).height();
        // After this call the code reads element 0 of the location array as width and element 1 as
        // full screen height.
        ScreenUtil.getScreenSize(view.getContext(), AnimatedEditText.getLocation(view));
        int width = AnimatedEditText.getLocation(view)[0];
        int screenHeight = top + height;
        // Screen height minus the visible frame's bottom; e.g. width 1080 gives a 162 px
        // threshold, and a 2340 px screen with visible bottom 1500 gives 840, so the keyboard
        // counts as shown.
        int heightDifference = AnimatedEditText.getLocation(view)[1] - screenHeight;
        // Keyboard counts as shown when it covers more than 15% of the screen width
        if (((double) heightDifference) > ((double) width) * 0.15d) {
            if (!AnimatedEditText.isAttached(view)) {
                AnimatedEditText.setAttached(view, true);
                if (view.decorator != null) {
                    view.decorator.focusInput();
                }
            }
        } else if (AnimatedEditText.isAttached(view)) {
            AnimatedEditText.setAttached(view, false);
            if (view.decorator != null) {
                view.decorator.hideInput();
            }
        }
    }
}
