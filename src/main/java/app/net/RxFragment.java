/*
 * Base fragment that sends each lifecycle callback into a BehaviorSubject as a FragmentEvent, so
 * Rx streams can be bound to the fragment's lifecycle. Events for setup phases are sent after the
 * super call, and events for teardown phases before it, so subscribers see teardown while the
 * fragment is still intact.
 */
package app.net;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.ContentView;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class RxFragment extends Fragment implements RxFactory<FragmentEvent> {
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so late binders still
     * know the current phase.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    public RxFragment() {
    }

    @CheckResult
    @NonNull
    @Override
    public final Observable<FragmentEvent> asFlowable() {
        // hide() exposes the events as a plain Observable, so callers cannot push events into the
        // subject.
        return lifecycleSubject.hide();
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return LifecycleTransformers.bindUntilEvent(lifecycleSubject, event);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> emptyMaybe() {
        // RxLifecycleAndroid.bindFragment ends a stream at the event that matches the phase it was
        // subscribed in, for example PAUSE for a stream subscribed in RESUME.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        // Emitted before super.onDestroy, so bound streams end before the fragment's own teardown
        // runs.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @ContentView
    public RxFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }
}
