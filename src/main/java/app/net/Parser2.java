/*
 * STRING_PARSER returns the body unchanged; parse may throw any exception.
 */
package app.net;

/**
 * Turns a response body into the object a request's handler receives.
 */
public interface Parser2<T> {
    Parser2<String> STRING_PARSER = body -> body;

    T parse(String body) throws Exception;
}
