/*
 * Posts one request for several packages by joining their names with "$" into the path. Example:
 * names a and b give "/package/batch/a$b".
 */
package app.net;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;

public class PackageApi {

    public static void requestPackageBatch(final SignedApiClient client, Collection<String> packageNames, ProgressListener<HashMap<String, EmojiPackageInfo2>> listener) {
        client.postWithCallback("/package/batch/" + TextUtils.join("$", packageNames), new SdpResponseHandler(listener));
    }
}
