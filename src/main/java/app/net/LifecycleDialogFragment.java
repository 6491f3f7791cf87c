/*
 * Publishes each DialogFragment lifecycle callback as a FragmentEvent on a ReplaySubject, so Rx
 * streams can be tied to this dialog's lifecycle. Creation-side events are emitted after the super
 * call and teardown-side events before it. As a result, streams bound to PAUSE, STOP,
 * DESTROY_VIEW, DESTROY or DETACH end before the fragment's own teardown runs. A subclass that
 * overrides a callback must call super, or that event is never emitted.
 */
package app.net;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;
import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public abstract class LifecycleDialogFragment extends DialogFragment implements RxFactory<FragmentEvent> {
    /**
     * Size 1 replays only the latest event, so a late subscriber learns the current state without
     * the whole history.
     */
    public final ReplaySubject<FragmentEvent> lifecycleSubject = ReplaySubject.createWithSize(1);

    @Override
    @CheckResult
    @NonNull
    public final Observable<FragmentEvent> asFlowable() {
        // hide() returns a view that cannot be cast back to the subject, so only this class emits
        // events.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // The returned transformer ends the bound stream as soon as the given event is emitted.
        return LifecycleTransformers.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> emptyMaybe() {
        // bindFragment ends the stream at the event that pairs with the current one. For example,
        // a stream bound after CREATE_VIEW ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
