/*
 * Closes the media detail screen on any click by calling finish on the activity given at
 * construction; the clicked view itself is ignored.
 */
package app.net;

import android.view.View;

import com.valnezo.sdk.activity.ImageDetail;

/**
 * The back button of the media detail's title bar: it closes the screen.
 */
public class MediaClickListener implements View.OnClickListener {
    public final ImageDetail activity;

    public MediaClickListener(ImageDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
