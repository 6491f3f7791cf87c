/*
 * Redeclares the RxJava Observable subscribe callback so that implementations can be written
 * against this type.
 */
package app.net;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public interface ObservableSource2<T> extends ObservableOnSubscribe<T> {
    void subscribe(@NonNull ObservableEmitter<T> emitter) throws Exception;
}
