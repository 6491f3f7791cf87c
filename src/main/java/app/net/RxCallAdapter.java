/*
 * Adapts a Retrofit Call into an RxJava type chosen by flags fixed at construction. adapt first
 * picks a Response observable (ResultObservable when isAsync, HttpResultObservable2 otherwise),
 * then wraps it according to isResult or isBody. It optionally applies subscribeOn, then returns a
 * Flowable, Single, Maybe or Completable, checked in that order.
 */
package app.net;

import io.reactivex.BackpressureStrategy;

import java.lang.reflect.Type;

import javax.annotation.Nullable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

public final class RxCallAdapter<R> implements CallAdapter<R, Object> {
    public final Type responseType;
    @Nullable
    public final Scheduler scheduler;
    public final boolean isAsync;
    public final boolean isResult;
    public final boolean isBody;
    public final boolean isFlowable;
    public final boolean isSingle;
    public final boolean isMaybe;
    public final boolean isCompletable;

    /**
     * Nothing checks that only one conversion flag is set; adapt uses the first true one in the
     * order Flowable, Single, Maybe, Completable.
     */
    public RxCallAdapter(Type responseType, @Nullable Scheduler scheduler,
            boolean isAsync, boolean isResult,
            boolean isBody, boolean isFlowable, boolean isSingle, boolean isMaybe,
            boolean isCompletable) {

        this.responseType = responseType;
        this.scheduler = scheduler;
        this.isAsync = isAsync;
        this.isResult = isResult;
        this.isBody = isBody;
        this.isFlowable = isFlowable;
        this.isSingle = isSingle;
        this.isMaybe = isMaybe;
        this.isCompletable = isCompletable;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public Object adapt(Call<R> call) {
        // isAsync only chooses which Response source wraps the call; both get the same Call.
        Observable<Response<R>> responseObservable = (this.isAsync)
                ? new ResultObservable<R>(call)
                : new HttpResultObservable2<R>(call);

        Observable<?> observable;
        // isResult takes precedence over isBody. If neither is set, the raw Response stream is
        // emitted.
        if(this.isResult) {
            observable = new ResponseObservable<>(responseObservable);
        } else if(this.isBody) {
            observable = new HttpResultObservable<>(responseObservable);
        } else {
            observable = responseObservable;
        }

        // subscribeOn is applied before any conversion, so it holds for every returned type.
        if(scheduler != null) {
            observable = observable.subscribeOn(scheduler);
        }

        if(isFlowable) {
            // LATEST keeps only the newest unconsumed item when the downstream falls behind.
            return observable.toFlowable(BackpressureStrategy.LATEST);
        }
        if(isSingle) {
            // The Single fails when the stream is empty or emits more than one item.
            return observable.singleOrError();
        }
        if(isMaybe) {
            // The Maybe completes empty on an empty stream but errors on more than one item.
            return observable.singleElement();
        }
        if(isCompletable) {
            return observable.ignoreElements();
        }
        // With no conversion flag, the Observable goes through RxJavaPlugins.onAssembly.
        return RxJavaPlugins.onAssembly(observable);
    }
}
