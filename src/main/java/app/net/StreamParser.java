/*
 * Contract for turning an input stream of a given length into a T.
 */
package app.net;

import java.io.InputStream;

public interface StreamParser<T> {
    T parse(InputStream stream, long length);
}
