/*
 * Implementations write their bytes into the given stream; writeTo declares no checked exception.
 */
package app.net;

import java.io.OutputStream;

/**
 * Writes itself to a stream, in the form its reader expects.
 */
public interface StreamWritable {
    void writeTo(OutputStream os);
}
