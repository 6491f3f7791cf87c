/*
 * Wraps a JSON-convertible model with the time it was fetched locally, and stores it as a digest
 * followed by the model's UTF-8 JSON text. writeTo turns the object into JSON and hands it to
 * write. Reader reads that layout back, checks the digest, and parses the JSON only when the
 * digest matches.
 */
package app.net;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class CachedData<T extends JsonConvertible> implements JsonProvider, StreamWritable {
    public final long fetchedTime;
    public final T data;

    public CachedData(JSONObject json, JsonParser<T> parser) {
        JsonWrapper reader = new JsonWrapper(json);
        // A missing timestamp becomes -1.
        fetchedTime = reader.getLong("locally_fetched_time", -1L);
        data = reader.getValue("data", parser);
    }

    @Override
    public void writeTo(OutputStream os) {
        write(os, asJson());
    }

    /** Writes json in the stored form: its digest, then its bytes. */
    public static void write(OutputStream os, JSONObject json) {
        try {
            byte[] data = json.toString().getBytes("UTF-8");
            Md5Digest md5 = new Md5Digest();
            md5.update(data);
            byte[] digest = md5.computeDigest();
            // When no digest is produced, nothing is written, so no entry is stored without its
            // digest.
            if (digest != null) {
                os.write(digest);
                os.write(data);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public JSONObject asJson() {
        JsonBuilder writer = new JsonBuilder();
        writer.put("locally_fetched_time", fetchedTime);
        writer.putModel("data", data);
        return writer.json;
    }

    /**
     * Stamps the current wall-clock time in milliseconds.
     */
    public CachedData(T data) {
        fetchedTime = System.currentTimeMillis();
        this.data = data;
    }

    public static class Reader<T extends CachedData> implements StreamParser {
        public JsonParser2<T> parser;

        public Reader(JsonParser2<T> parser) {
            this.parser = parser;
        }

        @Override
        public Object parse(InputStream is, long len) {
            return readData(is, len);
        }

        public T readData(InputStream is, long len) {
            try {
                byte[] expectedDigest = new byte[16];
                // len is the length of the whole entry, so the body is len minus the 16 digest
                // bytes; for example, len 116 gives a 100-byte JSON body.
                byte[] data = new byte[(int) len - expectedDigest.length];
                DataInputStream in = new DataInputStream(is);
                in.readFully(expectedDigest);
                in.readFully(data);
                Md5Digest md5 = new Md5Digest();
                md5.update(data);
                boolean verify = md5.verify(expectedDigest);
                // On a digest mismatch, or on any exception while reading or parsing, readData
                // returns null instead of a model.
                if (verify) {
                    String string = new String(data, "UTF-8");
                    JSONObject json = new JSONObject(string);
                    return parser.parse(json);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            return null;
        }
    }
}
