/*
 * Forwards search callbacks to the background scheduler's handler. Results are published to the
 * owning manager for the query, and errors clear the query from the manager.
 */
package app.net;

import android.os.Handler;

public class HandlerDispatcher implements CallbackDispatcher {

   public final SearchRequestManager owner;
   public final SearchQuery request;

   public HandlerDispatcher(SearchRequestManager owner, SearchQuery request) {
      this.owner = owner;
      this.request = request;
   }

   @Override
   public void onResult(ImageInfo[] results) {
      Handler handler = com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler;
      SearchQuery query = this.request;
      HandlerDispatcher dispatcher = this;
      // Both callbacks post to the handler instead of running inline, so the manager's state
      // changes happen on the handler's thread.
      handler.post(() -> {
         dispatcher.dispatchResult(query, results);
      });
   }

   @Override
   public void onError(int errorCode, String message) {
      Handler handler = com.valnezo.app.scheduler.BackgroundScheduler.backgroundHandler;
      SearchQuery query = this.request;
      HandlerDispatcher dispatcher = this;
      handler.post(() -> {
         // The error code and message are not passed on; only the query is cleared.
         dispatcher.dispatchRequest(query);
      });
   }

   private void dispatchResult(SearchQuery request, ImageInfo[] results) {
      SearchRequestManager.publishResult(this.owner, request, null, null, results);
   }

   private void dispatchRequest(SearchQuery request) {
      SearchRequestManager.clearRequest(this.owner, request);
   }
}
