/*
 * Redeclares the RxJava Flowable subscribe callback so that implementations can be written against
 * this type.
 */
package app.net;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;

public interface FlowableSource<T> extends FlowableOnSubscribe<T> {
    void subscribe(@NonNull FlowableEmitter<T> emitter) throws Exception;
}
