/*
 * Redeclares the apply method of RxJava's ObservableTransformer, so an implementer maps an
 * upstream Observable to a downstream source under non-null annotations.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

public interface CompletableTransformer<Upstream, Downstream> extends ObservableTransformer<Upstream, Downstream> {
    @NonNull
    ObservableSource<Downstream> apply(@NonNull Observable<Upstream> upstream);
}
