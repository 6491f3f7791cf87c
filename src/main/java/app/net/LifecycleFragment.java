/*
 * Publishes each framework Fragment lifecycle callback as a FragmentEvent so Rx streams can be
 * tied to the fragment's life. Events on the creation side are emitted after the super call, and
 * those on the teardown side before it, so bound streams end while the fragment is still intact.
 */
package app.net;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;
import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public abstract class LifecycleFragment extends Fragment implements RxFactory<FragmentEvent> {
    /**
     * A capacity of 1 keeps only the latest event, so a late subscriber first receives the current
     * state and no older history.
     */
    public final ReplaySubject<FragmentEvent> lifecycleSubject = ReplaySubject.createWithSize(1);

    @Override
    @CheckResult
    @NonNull
    public final Observable<FragmentEvent> asFlowable() {
        // hide() stops callers from casting back to the subject and emitting events themselves.
        return this.lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> emptyMaybe() {
        // RxLifecycle ends the stream at the event matching the current one; for example, a stream
        // bound after CREATE_VIEW ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(this.lifecycleSubject);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return LifecycleTransformers.bindUntilEvent(this.lifecycleSubject, event);
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    @CallSuper
    public void onPause() {
        // Emitted before super.onPause so streams bound until PAUSE stop before the fragment
        // actually pauses.
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
