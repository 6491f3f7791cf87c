package app.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DefaultLogger implements ResponseListener {
  @NonNull
  public final ResultCallback delegate;

  public DefaultLogger() {
    this.delegate = ResultCallbackFactory.getInstance().create();
  }

  /**
   * A supplied delegate goes through LogUtils.checkNotNull. The no-arg constructor stores the
   * factory's callback as is.
   */
  public DefaultLogger(@NonNull ResultCallback delegate) {
    this.delegate = LogUtils.checkNotNull(delegate);
  }

  @Override
  public boolean shouldRetry(int errCode, @Nullable String errMsg) {
    // Asks for a retry whatever the code or message.
    return true;
  }

  @Override
  public void onError(int errCode, @Nullable String errMsg, @NonNull String method) {
    delegate.onResult(errCode, errMsg, method);
  }
}
