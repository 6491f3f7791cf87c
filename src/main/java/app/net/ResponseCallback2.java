/*
 * Dispatcher handler that casts a successful result to String and passes it to onResponse, which
 * does nothing unless overridden; errors are only logged with their code and message.
 */
package app.net;

import android.util.Log;

import com.valnezo.app.scheduler.ThreadMode;

public class ResponseCallback2 extends Dispatcher.BaseHandler {

    public final Object owner;

    public ResponseCallback2(Object owner, com.valnezo.app.scheduler.ThreadMode handler) {
        super(handler);
        this.owner = owner;
    }

    public void onResponse(String result) {

    }

    @Override
    public void onSuccess(Object result) {
        onResponse((String) result);
    }

    @Override
    public void onError(int code, String msg) {
        Log.e("Valnezo", "RP " + code + " " + msg);
    }
}
