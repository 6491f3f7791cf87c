/*
 * Adapts a dispatcher handler to a ResultCallback2: errors pass through with their code and
 * message, while success is reported without the delivered data object.
 */
package app.net;

public class DownloadTask extends Dispatcher.BaseHandler {
    public final ResultCallback2 callback;
    public final GifImageDrawable request;

    public DownloadTask(GifImageDrawable request, com.valnezo.app.scheduler.ThreadMode reply, ResultCallback2 callback) {
        super(reply);
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onError(int error, String result) {
        this.callback.onError(error, result);
    }

    @Override
    public void onSuccess(Object data) {
        this.callback.onSuccess();
    }
}
