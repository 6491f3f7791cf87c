/*
 * args holds one service call's arguments; building the request may fail with IOException.
 */
package app.net;

import java.io.IOException;

import okhttp3.Request;

/**
 * Builds the okhttp request of one service method call from its arguments; OkHttpCall makes its
 * raw call from it. (retrofit's own RequestFactory is package-private.)
 */
public interface RequestFactory {
    Request create(Object[] args) throws IOException;
}
