/*
 * Reads the promotion the DTImageView holds when tapped and acts on it. A tap with no content, or
 * with a context that isn't an Activity, does nothing, since both paths open on an Activity.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valnezo.sdk.widget.DTImageView;

/**
 * A tap on a GIF with a promotion: a banner promotion (type 1) opens as AdClickHandler opens it; a
 * data url (type 3) opens in the SDK's web page. Either click is logged with the id of the view
 * the GIF logged when it got its promotion.
 */
public class ImageClickListener implements View.OnClickListener {
    public final DTImageView imageView;
    public final Context context;

    public ImageClickListener(DTImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        JsonResponse content = imageView.content;
        if (content == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Type 1 needs both a banner and its open data, and any other type or a missing part
        // ignores the tap.
        if (content.type == 1 && content.banner != null && content.banner.open != null) {
            AdClickHandler.handleClick(activity, content.banner.open, content.banner.guid, "imagetail_1_adclick",
                    null, imageView.resolvedUrl);
        } else if (content.type == 3 && content.dataUrl != null) {
            // The click is logged before the web page layer is added.
            EventLogger.logEvent(content.dataUrl, "click", "imagetail_3_adclick", null, imageView.resolvedUrl);
            EventLogger.addLayer(new WebPageLayer(activity, null, imageView.resolvedUrl, content.dataUrl));
        }
    }
}
