/*
 * Contract for objects given an Activity that report readiness and a name.
 */
package app.net;

import android.app.Activity;

public interface ActivityCallback {

    void attach(Activity activity);

    boolean isReady();

    String getName();
}
