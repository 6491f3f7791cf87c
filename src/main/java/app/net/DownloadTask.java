package app.net;

public class DownloadTask extends com.valnezo.a.i.a_2 {
    public final ResultCallback2 callback;
    public final GifImageDrawable request;

    public DownloadTask(GifImageDrawable request, com.valnezo.a.i.a_2.a_3 reply, ResultCallback2 callback) {
        super(reply);
        this.request = request;
        this.callback = callback;
    }

    /**
     * Passes the error code and message through to the callback unchanged.
     */
    @Override
    public void OooO00o(int error, String result) {
        this.callback.onError(error, result);
    }

    /**
     * Success carries no data to the callback.
     */
    @Override
    public void OooOO0() {
        this.callback.onSuccess();
    }
}
