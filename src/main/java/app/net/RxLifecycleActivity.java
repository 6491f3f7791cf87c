/*
 * Base activity that publishes each lifecycle callback as an ActivityEvent on a BehaviorSubject,
 * so RxLifecycle transformers can end streams at a chosen stage. Because a BehaviorSubject replays
 * its latest value, a subscriber that joins mid-life learns the current stage at once.
 */
package app.net;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.ContentView;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class RxLifecycleActivity extends AppCompatActivity implements RxFactory<ActivityEvent> {

    /**
     * A subclass that overrides a lifecycle method must call super, as CallSuper requires, or the
     * matching event is never emitted.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    public RxLifecycleActivity() {}

    @Override @CheckResult @NonNull
    public final Observable<ActivityEvent> asFlowable() {
        // hide() exposes the events read-only, so callers cannot push events into the subject.
        return lifecycleSubject.hide();
    }

    @Override @CheckResult @NonNull
    public final <T> LifecycleTransformer<T> emptyMaybe() {
        // RxLifecycle pairs each event with its opposite. A stream bound after CREATE ends on
        // DESTROY, after START on STOP, and after RESUME on PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override @CheckResult @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return LifecycleTransformers.bindUntilEvent(lifecycleSubject, event);
    }

    @Override @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup events fire after super so the activity is ready before observers react. The
        // teardown events below fire before super, so streams end while the activity is still
        // valid.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override @CallSuper
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override @CallSuper
    public void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override @CallSuper
    public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override @CallSuper
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @ContentView
    public RxLifecycleActivity(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }
}
