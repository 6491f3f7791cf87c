package app.net;

import java.net.HttpURLConnection;

public final class ServerResponseHandler extends Dispatcher.BaseHandler {

  public final Callback2 callback;

  public ServerResponseHandler(com.valnezo.app.scheduler.ThreadMode handler, Callback2 callback) {
    super(handler);
    this.callback = callback;
  }

  @Override
  public void onError(int code, String msg) {
    callback.onError(code, msg);
  }

  @Override
  public void onSuccess(Object data) {
    // Data is cast to String. Any other type throws ClassCastException.
    parseResponse((String) data);
  }

  public void parseResponse(String responseBody) {
    ApiResponse3<ActionItem[]> apiResponse = new ApiResponse3<>(responseBody,
        new JsonArrayParser2());
    ActionItem[] items = apiResponse.getData();
    // A null array becomes a 500 error with a fixed message, so the callback always gets exactly
    // one of onSuccess or onError.
    if (items != null) {
      callback.onSuccess(items);
    } else {  // Server error content
      callback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, "Server response error.");
    }
  }
}
