/*
 * Forwards view clicks to the host ErrorView's retry listener.
 */
package app.net;

import android.view.View;

public class ClickDelegate implements View.OnClickListener {
    public final ErrorView host;

    public ClickDelegate(ErrorView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while retry is disabled or no listener is set.
        if (ErrorView.isRetryEnabled(host) && ErrorView.getRetryListener(host) != null) {
            ErrorView.getRetryListener(host).onClick(v);
        }
    }
}
