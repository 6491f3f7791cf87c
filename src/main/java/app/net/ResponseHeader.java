/*
 * Reads a header from a stream by skipping two fields, keeping a short as code and then skipping
 * the trailing sub-blocks, so the stream ends just past the header.
 */
package app.net;

import java.io.IOException;
import java.io.InputStream;

public class ResponseHeader {
    public int code;

    public ResponseHeader(InputStream inputStream, byte[] workingBuffer) throws IOException {
        GifStreamIo.skipField(inputStream, workingBuffer);
        GifStreamIo.skipField(inputStream, workingBuffer);

        this.code = GifStreamIo.readShort(inputStream, workingBuffer);

        GifCodec.skipSubBlocks(inputStream, workingBuffer);
    }

    public int getCode() {
        return code;
    }
}
