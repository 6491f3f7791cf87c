/*
 * Callbacks for a task that reports its start and a running progress count, then ends in success,
 * cancellation or an error message.
 */
package app.net;

public interface ProgressListener2 {
    void onStart();
    void onProgress(long current);
    void onSuccess();
    void onCancel();
    void onError(String msg);
}
