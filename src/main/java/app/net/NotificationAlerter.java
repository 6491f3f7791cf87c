/*
 * Plays the default notification sound together with a 200 ms vibration, at most once per second.
 * One shared instance, created by getInstance, wraps an Observable whose emitter it captures on
 * subscription; notifyIfForeground pushes a tick into that emitter when the cached user has both
 * flags set and the app is not in the background. throttleFirst then passes the first tick and
 * drops any others within the following 1000 ms before playAlertSound runs. Until getInstance has
 * been called with a non-null context, notifyIfForeground does nothing.
 */
package app.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.umbrella.im.xxcore.constant.BackgroundStatus;
import com.umbrella.im.xxcore.manager.AppStatusManager;
import com.umbrella.im.xxcore.util.UserCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class NotificationAlerter implements ObservableOnSubscribe<Object> {

    public static NotificationAlerter instance;

    public Disposable disposable;

    public ObservableEmitter<Object> emitter;

    public Context appContext;


    public NotificationAlerter(Context context) {
        appContext = context.getApplicationContext();
        // Observable.create calls subscribe(emitter) synchronously during this subscription, so
        // the emitter field is set before the constructor returns.
        Observable.create(this)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        NotificationAlerter.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(Object o) {
                        playAlertSound();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    public static boolean hasVibratePermission(Context context) {
        return context.checkCallingOrSelfPermission(
                Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Returns nothing despite its name: it only creates the shared instance once, with
     * double-checked locking, and ignores a null context.
     */
    public static void getInstance(Context context) {
        if (context == null){
            return;
        }
        if (instance == null) {
            synchronized (NotificationAlerter.class) {
                if (instance == null) {
                    instance = new NotificationAlerter(context);
                }
            }
        }
    }

    private void emitTick() {
        emitter.onNext(new Object());
    }

    /**
     * Vibrates before starting the ringtone; any exception, such as a null ringtone or a refused
     * vibration, is swallowed.
     */
    private void playAlertSound() {
        try {
            Uri notification = RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(appContext, notification);

            ((Vibrator)appContext.getSystemService(Context.VIBRATOR_SERVICE))
                    .vibrate(200L);

            r.play();
        } catch (Exception ignore) {}
    }

    public static void notifyIfForeground() {
        ActiveUser user = UserCache.Companion.getInstance().getUserInfo();
        // Ticks sent while the app is in the background are dropped, not queued for later.
        if (instance != null && user.isFlagged() && user.isReminderOff()) {
            BackgroundStatus status = AppStatusManager.Companion.getInstance().getBackgroundStatus();
            if (status != BackgroundStatus.BACKGROUND) {
                instance.emitTick();
            }
        }
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        this.emitter = emitter;
    }
}
