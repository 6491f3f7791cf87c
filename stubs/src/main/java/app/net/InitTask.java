// Stand-in for the Honor push SDK's start-up task: it asks for a push token, which the stand-in
// service never gives, and logs the outcome.
package app.net;

import android.content.Context;

public final class InitTask implements Runnable {
    public final Context context;

    public InitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        TaskResult<?> task = PushApi.getInstance().fetchToken(ApiHelper.buildTokenRequest(context, null));
        if (task.isSuccessful()) {
            Logger2.info("AutoInitHelper", "Push init succeed");
        } else {
            Logger2.error("AutoInitHelper", "Push init failed: " + task.getException().getMessage());
        }
    }
}
