package app.net;

import io.reactivex.annotations.NonNull;

public interface CompletableTransformer<Upstream, Downstream> {
    /**
     * Turns an upstream Observable4 into an ObservableSource of another element type.
     */
    @NonNull
    ObservableSource<Downstream> apply(@NonNull Observable4<Upstream> upstream);
}
