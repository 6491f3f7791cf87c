/*
 * Ties the search view's life to the Activity's. The keyboard state flows from onKeyboardShown and
 * onKeyboardHidden into keyboardShown. onPause copies keyboardShown into restoreKeyboard, and
 * onResume reads it to decide whether to reopen the keyboard.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * The GIF search layer of an Activity: it lays a GifSearchView over the Activity's window, hides
 * the soft keyboard while the Activity is paused and brings it back on resume, and takes the view
 * away when the layer is destroyed (EventLogger.closeSearch).
 */
public class SearchHost extends WebLayer {
    public final GifSearchView view;
    /**
     * Reflects the last onKeyboardShown or onKeyboardHidden call, and starts out false.
     */
    public boolean keyboardShown = false;
    /** Whether the keyboard was shown when the Activity paused. */
    public boolean restoreKeyboard = false;

    public SearchHost(Activity activity) {
        super(activity);
        view = new GifSearchView(this);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Adding the view to the decor view places it above all of the Activity's content, filling
        // the window.
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus lets the view get the back key that closes the search.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public void onKeyboardShown() {
        keyboardShown = true;
    }

    public void onKeyboardHidden() {
        keyboardShown = false;
    }

    @Override
    public void onResume() {
        if (restoreKeyboard) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The edit text takes focus first, because the input method shows the keyboard for the
            // focused view.
            view.getEditText().requestFocus();
            imm.showSoftInput(view.getEditText(), 0);
        }
    }

    @Override
    public void onPause() {
        // The state is captured before the hide below, so resume reopens the keyboard only if it
        // was up at pause.
        restoreKeyboard = keyboardShown;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        // getParent is null once the view is detached, so a second destroy does nothing.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
