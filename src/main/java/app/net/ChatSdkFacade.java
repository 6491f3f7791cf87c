/*
 * Static pass-through layer over SdkFacade, so callers never touch that class directly. Each
 * method forwards its arguments unchanged to exactly one SdkFacade call. The method names here
 * often differ from the calls they make: share initializes, sendEmoji registers a callback, and
 * reset recycles. Check the target call rather than relying on the name.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.sdk.widget.AnimatedEditText;

import org.json.JSONObject;

public class ChatSdkFacade {
    public static void apply(IntQuad intQuad) {
        SdkFacade.setLogger(intQuad);
    }

    public static void share(Context context, String appId, String appSecret) {
        SdkFacade.init(context, appId, appSecret);
    }

    public static void bind(View view, AnimatedEditText editText) {
        SdkFacade.showOverlay(view, editText);
    }

    public static void sendModel(EventCallback eventCallback) {
        SdkFacade.setRequestHandler(eventCallback);
    }

    public static void reset() {
        SdkFacade.recycle();
    }

    public static void open(Activity activity) {
        SdkFacade.registerActivity(activity);
    }

    public static void sendEmoji(EmojiModel emojiModel) {
        SdkFacade.registerCallback(emojiModel);
    }

    /**
     * Passes the user fields and the extra JSON object to trackEvent in the same order they
     * arrive.
     */
    public static void submit(String userId, String userName, DTGender gender, String address, String email, String phone, JSONObject extra) {
        SdkFacade.trackEvent(userId, userName, gender, address, email, phone, extra);
    }

    public static void loadImage(String destPath, String url, DTImageView imageView, int modelType, int requestType, ResultCallback2 callback) {
        SdkFacade.loadImage(destPath, url, imageView, modelType, requestType, callback);
    }
}
