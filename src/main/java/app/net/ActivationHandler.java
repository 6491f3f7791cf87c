/*
 * Launches the activation screen from whichever activity it is attached to, always reports itself
 * ready, and returns a fixed display name.
 */
package app.net;

import android.app.Activity;
import android.content.Intent;

import com.umbrella.im.xianxin.activation.activation.ActivationActivity;

public class ActivationHandler implements ActivityCallback {
    @Override
    public void attach(Activity activity) {
        activity.startActivity(new Intent(activity, ActivationActivity.class));
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getName() {
        return "授权码";
    }
}
