/*
 * Handles a view's click and long click, each returning a boolean result.
 */
package app.net;

import android.view.View;

public interface ViewClickHandler {
    public boolean onViewClick(View v);

    public boolean onViewLongClick(View v);
}
