package app.net;

import io.reactivex.annotations.NonNull;

/**
 * Turns an upstream Flowable into a Publisher of another element type.
 */
public interface ReactiveTransformer<Upstream, Downstream> {
    @NonNull
    Publisher<Downstream> apply(@NonNull Flowable<Upstream> upstream);
}
