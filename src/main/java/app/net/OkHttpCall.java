/*
 * Adapts an okhttp3 Call to retrofit2.Call. The raw call is built lazily from RequestFactory, args
 * and callFactory. Under this object's lock it is created at most once, or its creation failure is
 * cached and replayed. Each instance can be executed or enqueued only once. parseResponse maps the
 * HTTP status to an error, an empty success or a converted body. cancel works before or after the
 * raw call exists, because canceled is volatile and is checked again after creation.
 */
package app.net;

import java.io.IOException;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import retrofit2.Converter;

public final class OkHttpCall<T> implements retrofit2.Call<T> {
    public final Object[] args;
    public final Call.Factory callFactory;
    /**
     * This is the cached creation failure. Later calls to enqueue, execute or request report it
     * instead of retrying.
     */
    @Nullable
    @GuardedBy("this")
    public Throwable failure;
    /**
     * This is the one-shot guard; a second execute or enqueue throws IllegalStateException. clone
     * gives a fresh instance.
     */
    @GuardedBy("this")
    public boolean executed;
    @Nullable
    @GuardedBy("this")
    public okhttp3.Call rawCall;
    public final Converter<ResponseBody, T> responseConverter;
    /**
     * This flag is volatile so cancel can set it without the lock and execute and enqueue can read
     * it after leaving the lock.
     */
    public volatile boolean canceled;
    public final RequestFactory requestFactory;

    public OkHttpCall(RequestFactory requestFactory, Object[] args, Call.Factory callFactory, Converter<ResponseBody, T> responseConverter) {
        this.requestFactory = requestFactory;
        this.args = args;
        this.callFactory = callFactory;
        this.responseConverter = responseConverter;
    }

    private okhttp3.Call createRawCall() throws IOException {
        okhttp3.Call call = this.callFactory.newCall(this.requestFactory.create(this.args));
        // A null from the factory is turned into an immediate NullPointerException.
        if (call == null) {
            throw new NullPointerException("Call.Factory returned null.");
        }
        return call;
    }

    public void enqueue(retrofit2.Callback<T> callback) {
        Call call;
        Throwable throwable;
        Preconditions2.checkNotNull(callback, "callback == null");
        synchronized (this) {
            if (this.executed) {
                throw new IllegalStateException("Already executed.");
            }
            this.executed = true;
            // The raw call may already exist, for example if request() built it, so it is reused
            // rather than created again.
            call = this.rawCall;
            throwable = this.failure;
            if (call == null && throwable == null) {
                try {
                    call = createRawCall();
                    this.rawCall = call;
                } catch (Throwable t) {
                    throwable = t;
                    Preconditions2.throwIfFatal(throwable);
                    this.failure = throwable;
                }
            }
        }
        if (throwable != null) {
            callback.onFailure(this, throwable);
            return;
        }
        // cancel may have run before the raw call existed, so the flag is checked here and the new
        // call is cancelled before it is enqueued.
        if (this.canceled) {
            call.cancel();
        }
        call.enqueue(new okhttp3.Callback() {
            public void onFailure(okhttp3.Call call, IOException e) {
                notifyFailure(e);
            }

            public void onResponse(okhttp3.Call call, Response rawResponse) {
                retrofit2.Response<T> response;
                try {
                    response = OkHttpCall.this.parseResponse(rawResponse);
                } catch (Throwable t) {
                    Preconditions2.throwIfFatal(t);
                    notifyFailure(t);
                    return;
                }
                try {
                    callback.onResponse(OkHttpCall.this, response);
                } catch (Throwable t2) {
                    t2.printStackTrace();
                }
            }

            private void notifyFailure(Throwable throwable) {
                try {
                    callback.onFailure(OkHttpCall.this, throwable);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    public OkHttpCall<T> clone() {
        // The copy shares the factories, the converter and the same args array reference, but
        // starts with no raw call, no failure and not executed.
        return new OkHttpCall<>(this.requestFactory, this.args, this.callFactory, this.responseConverter);
    }

    public retrofit2.Response<T> parseResponse(Response rawResponse) throws IOException {
        ResponseBody rawBody = rawResponse.body();
        // The returned Response carries only the body's content type and length. Its source
        // throws, so the body can be consumed only through the converted value or the buffered
        // error body.
        Response rawResponse2 = rawResponse.newBuilder().body(new ConvertedResponseBody(rawBody.contentType(), rawBody.contentLength())).build();
        int code = rawResponse2.code();
        // A status outside 200–299, such as 404, is buffered and returned as an error. The raw
        // body is closed in the finally block even if buffering fails.
        if (code < 200 || code >= 300) {
            ResponseBody bufferedBody;
            try {
                bufferedBody = Preconditions2.bufferBody(rawBody);
                return retrofit2.Response.error(bufferedBody, rawResponse2);
            } finally {
                rawBody.close();
            }
        } else if (code == 204 || code == 205) {
            rawBody.close();
            return retrofit2.Response.success(null, rawResponse2);
        } else {
            ExceptionCatchingBody catchingBody = new ExceptionCatchingBody(rawBody);
            try {
                return retrofit2.Response.success(this.responseConverter.convert(catchingBody), rawResponse2);
            } catch (RuntimeException e) {
                // If the converter's RuntimeException came from a failed read, the original
                // IOException recorded by the wrapper is thrown in its place.
                catchingBody.throwIfCaught();
                throw e;
            }
        }
    }

    public void cancel() {
        okhttp3.Call call;
        // The flag is set before taking the lock, so an execute or enqueue that is creating the
        // call at that moment still sees it afterward.
        this.canceled = true;
        synchronized (this) {
            call = this.rawCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    public retrofit2.Response<T> execute() throws IOException {
        okhttp3.Call call;
        synchronized (this) {
            if (this.executed) {
                throw new IllegalStateException("Already executed.");
            }
            this.executed = true;
            // A cached failure is rethrown with its original type, not wrapped.
            if (this.failure != null) {
                if (this.failure instanceof IOException) {
                    throw ((IOException) this.failure);
                } else if (this.failure instanceof RuntimeException) {
                    throw ((RuntimeException) this.failure);
                } else {
                    throw ((Error) this.failure);
                }
            }
            call = this.rawCall;
            if (call == null) {
                try {
                    call = createRawCall();
                    this.rawCall = call;
                } catch (IOException e) {
                    Throwable t = e;
                    Preconditions2.throwIfFatal(t);
                    this.failure = t;
                    throw e;
                } catch (RuntimeException e2) {
                    Throwable t = e2;
                    Preconditions2.throwIfFatal(t);
                    this.failure = t;
                    throw e2;
                } catch (Error e3) {
                    Throwable t = e3;
                    Preconditions2.throwIfFatal(t);
                    this.failure = t;
                    throw e3;
                }
            }
        }
        if (this.canceled) {
            call.cancel();
        }
        // The blocking network call and the parsing run outside the lock.
        return parseResponse(call.execute());
    }

    public synchronized boolean isExecuted() {
        return this.executed;
    }

    public boolean isCanceled() {
        // The volatile flag is checked first, without the lock. Otherwise the answer comes from
        // the raw call, if one exists.
        if (this.canceled) {
            return true;
        }
        boolean z;
        synchronized (this) {
            if (this.rawCall == null || !this.rawCall.isCanceled()) {
                z = false;
            } else {
                z = true;
            }
        }
        return z;
    }

    /**
     * Builds and caches the raw call if needed, so the request can be inspected before execution.
     * Because this method declares no checked exception, an IOException is wrapped in a
     * RuntimeException.
     */
    public synchronized Request request() {
        Request request;
        okhttp3.Call call = this.rawCall;
        if (call != null) {
            request = call.request();
        } else if (this.failure != null) {
            if (this.failure instanceof IOException) {
                throw new RuntimeException("Unable to create request.", this.failure);
            } else if (this.failure instanceof RuntimeException) {
                throw ((RuntimeException) this.failure);
            } else {
                throw ((Error) this.failure);
            }
        } else {
            try {
                call = createRawCall();
                this.rawCall = call;
                request = call.request();
            } catch (RuntimeException e) {
                RuntimeException e2 = e;
                Preconditions2.throwIfFatal(e2);
                this.failure = e2;
                throw e2;
            } catch (Error e3) {
                Error e4 = e3;
                Preconditions2.throwIfFatal(e4);
                this.failure = e4;
                throw e4;
            } catch (IOException e5) {
                this.failure = e5;
                throw new RuntimeException("Unable to create request.", e5);
            }
        }
        return request;
    }

    /**
     * Records any IOException thrown while the converter reads from the delegate, then rethrows
     * it. This lets parseResponse recover the IOException even if the converter wraps it in a
     * RuntimeException.
     */
    public static final class ExceptionCatchingBody extends ResponseBody {
        public final ResponseBody delegate;
        @Nullable
        public IOException exception;

        public ExceptionCatchingBody(ResponseBody delegate) {
            this.delegate = delegate;
        }

        public MediaType contentType() {
            return this.delegate.contentType();
        }

        public long contentLength() {
            return this.delegate.contentLength();
        }

        public BufferedSource source() {
            return Okio.buffer(new okio.ForwardingSource(this.delegate.source()) {
                public long read(Buffer sink, long byteCount) throws IOException {
                    try {
                        return super.read(sink, byteCount);
                    } catch (IOException e) {
                        ExceptionCatchingBody.this.exception = e;
                        throw e;
                    }
                }
            });
        }

        public void close() {
            this.delegate.close();
        }

        public void throwIfCaught() throws IOException {
            if (this.exception != null) {
                throw this.exception;
            }
        }
    }

    /**
     * A body that holds only metadata; it stands in for a body that has already been consumed.
     */
    public static final class ConvertedResponseBody extends ResponseBody {
        public final long length;
        @Nullable
        public final MediaType mediaType;

        public ConvertedResponseBody(@Nullable MediaType mediaType, long length) {
            this.mediaType = mediaType;
            this.length = length;
        }

        public MediaType contentType() {
            return this.mediaType;
        }

        public long contentLength() {
            return this.length;
        }

        public BufferedSource source() {
            throw new IllegalStateException("Cannot read raw response body of a converted body.");
        }
    }
}
