/*
 * Each public method logs through EventLogger and returns a fresh random UUID, so callers chain
 * the ids themselves. The id from buildClickUrl goes into handleClick as viewId, and the click id
 * it returns is passed to whatever opens. isOpenable guards the opening step, so a click on a
 * promotion that can't open is still logged and still gets an id, but opens nothing.
 */
package app.net;

import android.app.Activity;
import android.text.TextUtils;

import com.valnezo.app.promotion.Promotion;

import java.util.UUID;

/**
 * Logs the views and clicks of promotions and opens a clicked promotion by its type: a page in the
 * SDK's web page, an app by its schema, a popup over the Activity, a video in the detail screen.
 * Each view and click gets an id of its own; a click carries the id of the view it came from, and
 * what it opens carries the click's id as its root.
 */
public class AdClickHandler {

    /** Logs the view of a promotion (its guid, where it shows, the keyword, its root id) and returns the view's id. */
    public static String buildClickUrl(String guid, String label, String keyword, String rootId) {
        // The view is logged before its id is made, so the logged event carries rootId, not the id
        // this call returns.
        EventLogger.logEvent(guid, "view", label, keyword, rootId);
        return UUID.randomUUID().toString();
    }

    /** Logs the click, opens the promotion and returns the click's id. */
    public static String handleClick(Activity activity, Promotion promotion, String guid, String label,
                                     String keyword, String viewId) {
        // The click is logged under the view's id whether or not the promotion can open.
        EventLogger.logEvent(guid, "click", label, keyword, viewId);
        String clickId = UUID.randomUUID().toString();
        // Reaching the final else means the type is "video", because isOpenable returns false for
        // every type other than the four checked.
        if (isOpenable(promotion)) {
            if (TextUtils.equals(promotion.type, "page")) {
                EventLogger.addLayer(new WebPageLayer(activity, guid, clickId, promotion.pageUrl));
            } else if (TextUtils.equals(promotion.type, "app")) {
                EventLogger.addLayer(new DelayedDialog(activity, null, null, promotion.appInfo));
            } else if (TextUtils.equals(promotion.type, "popup")) {
                // A popup is shown through EventLogger.show rather than added as a layer; its host
                // context carries "pop" as its place and the click id as its root.
                EventLogger.show(new HostContext(activity, promotion.popupInfo, guid, "pop", keyword, clickId, null, null, null));
            } else {
                EventLogger.addLayer(new VideoPageLayer(activity, guid, clickId, promotion.videoInfo));
            }
        }
        return clickId;
    }

    /** Whether the promotion is of a type that can be opened, with what opening it needs. */
    public static boolean isOpenable(Promotion promotion) {
        // Null, an empty type or an unknown type is never openable; e.g. type "page" with an empty
        // pageUrl also returns false.
        if (promotion == null) {
            return false;
        }
        if (TextUtils.equals(promotion.type, "page")) {
            return !TextUtils.isEmpty(promotion.pageUrl);
        } else if (TextUtils.equals(promotion.type, "app")) {
            // An app promotion needs a non-empty Android schema, while a popup needs only a
            // non-null info object.
            return promotion.appInfo != null && !TextUtils.isEmpty(promotion.appInfo.androidSchema);
        } else if (TextUtils.equals(promotion.type, "popup")) {
            return promotion.popupInfo != null;
        } else if (TextUtils.equals(promotion.type, "video")) {
            return promotion.videoInfo != null && !TextUtils.isEmpty(promotion.videoInfo.videoUrl);
        }
        return false;
    }
}
