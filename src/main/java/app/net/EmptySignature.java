package app.net;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Key that adds nothing to a digest, so a digest updated with it stays unchanged. Shared through
 * INSTANCE.
 */
public final class EmptySignature implements Key {
  public static final EmptySignature INSTANCE = new EmptySignature();

  @NonNull
  public static EmptySignature getInstance() {
    return INSTANCE;
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
