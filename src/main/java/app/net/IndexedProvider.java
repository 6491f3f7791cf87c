/*
 * Lets an RxJava IntFunction be written as getItem, with apply delegating to it.
 */
package app.net;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.IntFunction;

public interface IndexedProvider<T> extends IntFunction<T> {
    @NonNull
    T getItem(int i) throws Exception;

    @Override
    default T apply(int i) throws Exception {
        return getItem(i);
    }
}
