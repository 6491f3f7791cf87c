/*
 * Lets Retrofit service methods return Optional<T>. For such a type it finds the next converter
 * Retrofit has for T and wraps its result with Optional.ofNullable, so Optional<User> is read by
 * the User converter and a null result becomes Optional.empty(). One shared INSTANCE is exposed.
 */
package app.net;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

/**
 * Tells Animal Sniffer to skip its JRE check for the java.util.Optional use here.
 */
@IgnoreJRERequirement
public final class OptionalConverterFactory extends Converter.Factory {
    public static final Converter.Factory INSTANCE = new OptionalConverterFactory();

    @IgnoreJRERequirement
    public static final class OptionalBodyConverter<T> implements Converter<ResponseBody, Optional<T>> {
        public final Converter<ResponseBody, T> delegate;

        public OptionalBodyConverter(Converter<ResponseBody, T> converter) {
            this.delegate = converter;
        }

        @Override
        public Optional<T> convert(ResponseBody responseBody) throws IOException {
            return Optional.ofNullable(this.delegate.convert(responseBody));
        }
    }

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        if (Converter.Factory.getRawType(type) != Optional.class) {
            // Returning null tells Retrofit this factory does not handle the type, so Retrofit
            // tries the next factory.
            return null;
        }
        return new OptionalBodyConverter<>(retrofit.responseBodyConverter(Converter.Factory.getParameterUpperBound(0, (ParameterizedType) type), annotationArr));
    }
}
