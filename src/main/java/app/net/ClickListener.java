/*
 * Reports a view click to the owning VideoController through callFullScreenClicked, then calls
 * showWithTimeout on it with 3000.
 */
package app.net;

import android.view.View;

public class ClickListener implements View.OnClickListener {
    public final VideoController owner;

    public ClickListener(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        VideoController.callFullScreenClicked(owner);
        owner.showWithTimeout(3000);
    }
}
