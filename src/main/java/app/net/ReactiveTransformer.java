/*
 * Redeclares the apply method of RxJava's FlowableTransformer, so an implementer maps an upstream
 * Flowable to a Reactive Streams Publisher under non-null annotations.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.annotations.NonNull;
import org.reactivestreams.Publisher;

public interface ReactiveTransformer<Upstream, Downstream> extends FlowableTransformer<Upstream, Downstream> {
    @NonNull
    Publisher<Downstream> apply(@NonNull Flowable<Upstream> upstream);
}
