package app.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.valnezo.app.promotion.AppInfo;
import com.valnezo.app.scheduler.BackgroundScheduler;

public class DelayedDialog extends WebLayer {
    /** Shown while the app opens; DismissTask closes it. */
    public final Dialog dialog;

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
        dialog = show(mainActivity, appInfo.androidSchema, packageName, href);
        // The dialog is shown during construction; a DismissTask for this layer runs on the main
        // handler 1,500 ms later.
        BackgroundScheduler.mainHandler.postDelayed(new DismissTask(this), 1_500);
    }

    /**
     * Tells the user the app opens and opens it by its schema; when no app takes the schema, the
     * address (its download page) opens instead, if there is one.
     */
    private static Dialog show(Activity activity, String schema, String packageName, String href) {
        Dialog dialog = DialogHelper.INSTANCE.createDialog(activity, -1, null, "正在打开应用…", null, null, null, null);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schema)));
        } catch (Exception e) {
            if (href != null) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
            }
        }
        return dialog;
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
