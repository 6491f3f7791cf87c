/*
 * Computes an MD5 hash over the seed bytes followed by data given through update, then caches it;
 * verify compares a target hash with that cached result.
 */
package app.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class Md5Digest {
    // salt fed into the digest before any data
    public static final byte[] SEED = {0, 0, 0};
    public byte[] digestBytes = null;
    public final MessageDigest digest = MessageDigest.getInstance("md5");
    public boolean finished = false;

    public Md5Digest() throws NoSuchAlgorithmException {
        this.digest.reset();
        this.digest.update(SEED);
    }

    public void update(byte[] partBytes) {
        MessageDigest messageDigest = this.digest;
        if (messageDigest != null) {
            messageDigest.update(partBytes, 0, partBytes.length);
        }
    }

    public byte[] computeDigest() {
        if (!this.finished && this.digest != null) {
            this.digestBytes = this.digest.digest();
        }
        // MessageDigest.digest resets the digest, so once finished the cached bytes are returned
        // and later update calls no longer change them.
        this.finished = true;
        return this.digestBytes;
    }

    public boolean verify(byte[] targetMd5Bytes) {
        if (!this.finished) {
            computeDigest();
        }
        return Arrays.equals(targetMd5Bytes, this.digestBytes);
    }
}
