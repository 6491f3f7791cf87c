package app.net;

import android.app.Activity;

import com.valnezo.app.promotion.AppInfo;
import com.valnezo.app.scheduler.BackgroundScheduler;

public class DelayedDialog extends WebLayer {

    /**
     * new instance of {@link DelayedDialog}.
     *
     * @param mainActivity main activity.
     * @param packageName  APP包名
     * @param href         地址
     * @param appInfo      应用信息
     */
    public DelayedDialog(Activity mainActivity, String packageName, String href, AppInfo appInfo) {
        super(mainActivity);
        // appInfo must not be null, since its androidSchema is read right away.
        DialogHelper.show(mainActivity, appInfo.androidSchema, packageName, href);
        // The dialog is shown during construction; a DismissTask for this layer runs on the main
        // handler 1,500 ms later.
        BackgroundScheduler.mainHandler.postDelayed(new DismissTask(this), 1_500);
    }

    /**
     * Lifecycle events have no effect on this layer.
     */
    @Override
    public void onResume() {
        // nothing
    }

    @Override
    public void onPause() {
        // nothing
    }

    @Override
    public void onDestroy() {
        // nothing
    }
}
