/*
 * Restates RxJava's FlowableTransformer apply with non-null input and output, so one
 * implementation fits both interfaces.
 */
package app.net;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;

public interface FlowableTransformer<Upstream, Downstream> extends io.reactivex.FlowableTransformer<Upstream, Downstream> {
    @NonNull
    Flowable<Downstream> apply(@NonNull Flowable<Upstream> flowable);
}
