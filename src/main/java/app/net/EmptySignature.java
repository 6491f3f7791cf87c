/*
 * Glide cache key that writes nothing into the disk cache digest. Callers share the one instance
 * that getInstance returns.
 */
package app.net;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
  public static final EmptySignature INSTANCE = new EmptySignature();

  @NonNull
  public static EmptySignature getInstance() {
    return INSTANCE;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
