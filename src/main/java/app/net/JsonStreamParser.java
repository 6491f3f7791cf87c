/*
 * Reads a body made of a 16-byte MD5 signature followed by a UTF-8 JSON payload. It checks the
 * payload digest against the signature and wraps the parsed object in a JsonResponse. A mismatch
 * or any failure returns null.
 */
package app.net;

import java.io.DataInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public final class JsonStreamParser implements StreamParser {

    @Override
    public Object parse(InputStream content, long length) {
        return parseResponse(content, length);
    }

    public JsonResponse parseResponse(InputStream content, long length) {
        JsonResponse resp;
        try {
            byte[] sign = new byte[16];
            // length counts the signature too. A length below 16 gives a negative array size, and
            // a stream shorter than length makes readFully throw; both end in the catch and return
            // null.
            byte[] result = new byte[(int)length-16];
            DataInputStream in = new DataInputStream(content);
            in.readFully(sign);
            in.readFully(result);
            Md5Digest digest = new Md5Digest();
            digest.update(result);
            if (digest.verify(sign)) {
                JSONObject j = new JSONObject(new String(result, "UTF-8"));
                resp = new JsonResponse(j);
            } else {
                return null;
            }
            return resp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
