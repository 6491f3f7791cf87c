package app.net;

import android.view.ViewTreeObserver;

import com.valnezo.sdk.widget.AnimatedEditText;

public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final a_2 view;

    public KeyboardListener(a_2 view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getRootView().getWindowVisibleDisplayFrame(a_2.OooO00o(view));
        int top = a_2.OooO00o(view).top;
        int height = a_2.OooO00o(view).height();
        ScreenUtil.getScreenSize(view.getContext(), a_2.OooO0OO(view));
        int width = a_2.OooO0OO(view)[0];
        int screenHeight = top + height;
        // The array's second value minus the bottom of the visible frame. E.g. 2340 - (0 + 1400) =
        // 940, which is above 0.15 * 1080 = 162, so the keyboard counts as shown.
        int heightDifference = a_2.OooO0OO(view)[1] - screenHeight;
        // Keyboard counts as shown when it covers more than 15% of the screen width
        if (((double) heightDifference) > ((double) width) * 0.15d) {
            // The flag is set and the callback fires only on a change of state, not on every
            // layout pass.
            if (!a_2.OooO0Oo(view)) {
                a_2.OooO0O0(view, true);
                // The callback is optional; state is still tracked when it is null.
                if (view.OooOOoo != null) {
                    view.OooOOoo.onKeyboardShown();
                }
            }
        } else if (a_2.OooO0Oo(view)) {
            a_2.OooO0O0(view, false);
            if (view.OooOOoo != null) {
                view.OooOOoo.onKeyboardHidden();
            }
        }
    }
}
