package app.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class ResponseCallAdapterFactory extends CallAdapter.Factory {
    public static final CallAdapter.Factory INSTANCE = new ResponseCallAdapterFactory();

    @Override
    @Nullable
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Null means this factory does not handle the return type; only Call is adapted.
        if (CallAdapter.Factory.getRawType(returnType) != Call.class) {
            return null;
        } else {
            // The response type is Call's type argument; for Call<Foo> it is Foo. adapt returns
            // the call unchanged.
            final Type responseType = Preconditions2.getParameterUpperBound(returnType);
            return new CallAdapter<Object, Call<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public Call<Object> adapt(Call<Object> call) {
                    return call;
                }
            };
        }
    }
}
