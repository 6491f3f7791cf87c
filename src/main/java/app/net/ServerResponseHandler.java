/*
 * Adapts a Dispatcher result for image lookups: errors pass straight to the CallbackDispatcher,
 * while a success body is parsed by ApiResponse3 with a JsonArrayParser2 into ImageInfo items and
 * delivered through onResult.
 */
package app.net;

import java.net.HttpURLConnection;

public final class ServerResponseHandler extends Dispatcher.BaseHandler {

  public final CallbackDispatcher callback;

  public ServerResponseHandler(com.valnezo.app.scheduler.ThreadMode handler, CallbackDispatcher callback) {
    super(handler);
    this.callback = callback;
  }

  @Override
  public void onError(int code, String msg) {
    callback.onError(code, msg);
  }

  @Override
  public void onSuccess(Object data) {
    parseResponse((String) data);
  }

  public void parseResponse(String responseBody) {
    ApiResponse3<ImageInfo[]> apiResponse = new ApiResponse3<>(responseBody,
        new JsonArrayParser2());
    ImageInfo[] items = apiResponse.getData();
    // Null data from the parse is reported as HTTP 500 with a fixed message, never as an empty
    // result.
    if (items != null) {
      callback.onResult(items);
    } else {  // Server error content
      callback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, "Server response error.");
    }
  }
}
