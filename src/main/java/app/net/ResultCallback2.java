package app.net;

public interface ResultCallback2 {
    public void onSuccess();

    /**
     * Called on failure with a result code and message.
     */
    public void onError(int retcord, String msg);
}
