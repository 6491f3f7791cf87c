/*
 * Logs errors with their code and message; a success result is cast to String and passed to
 * onResponse, which does nothing unless overridden.
 */
package app.net;

import android.util.Log;

public class ResponseCallback extends Dispatcher.BaseHandler {
    public final Object request;

    public ResponseCallback(Object request, com.valnezo.app.scheduler.ThreadMode responseHandler) {
        super(responseHandler);
        this.request = request;
    }

    @Override
    public void onError(int errorCode, String message) {
        Log.e("Valnezo", "RP " + errorCode + " " + message);
    }

    @Override
    public void onSuccess(Object returnObject) {
        String message = (String)returnObject;

        onResponse(message);
    }

    public void onResponse(String message){

    }
}
