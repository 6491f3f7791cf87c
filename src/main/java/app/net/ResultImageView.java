/*
 * Wraps ImageLoadView's load with a callback that logs a view event after a successful load. guid,
 * event, pagePosition and url are captured when load is called, so the logged values are those of
 * that call.
 */
package app.net;

import android.content.Context;

import com.valnezo.sdk.widget.ImageLoadView;

/**
 * A GIF search result's image: it keeps the url it shows, and logs a view of the result (its
 * guid, the event and where it stands) once the image has loaded.
 */
public class ResultImageView extends ImageLoadView {
    public ResultImageView(Context context) {
        super(context);
    }

    public String getUrl() {
        // Returns the url field inherited from ImageLoadView.
        return url;
    }

    /** With no event, nothing is logged. */
    public void load(final String url, int width, int height, int roundRadius, boolean centerCrop,
                     final String guid, final String event, final String pagePosition) {
        load(url, width, height, roundRadius, centerCrop, new ResultCallback2<Object>() {
            @Override
            public void onSuccess() {
                if (event != null) {
                    // Logged on every successful load, so loading the same url again logs again.
                    EventLogger.log(guid, "view", event, pagePosition, url);
                }
            }

            // A failed image shows the view's failure drawable; nothing is logged for it.
            @Override
            public void onError(int code, String message) {
            }

            // The image load reports only onSuccess and onError.
            @Override
            public void onResult(Object result) {
            }
        });
    }
}
