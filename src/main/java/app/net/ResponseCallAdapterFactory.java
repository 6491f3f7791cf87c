package app.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

public final class ResponseCallAdapterFactory extends CallAdapter.CallAdapterFactory {
    public static final CallAdapter.CallAdapterFactory INSTANCE = new ResponseCallAdapterFactory();

    @Override
    @Nullable
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Null means this factory does not handle the return type; only Call2 is adapted.
        if (CallAdapter.CallAdapterFactory.getRawType(returnType) != Call2.class) {
            return null;
        } else {
            // The response type is Call2's type argument; for Call2<Foo> it is Foo. adapt returns
            // the call unchanged.
            final Type responseType = Preconditions2.getParameterUpperBound(returnType);
            return new CallAdapter<Object, Call2<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public Call2<Object> adapt(Call2<Object> call) {
                    return call;
                }
            };
        }
    }
}
