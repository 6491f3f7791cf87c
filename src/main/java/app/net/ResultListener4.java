/*
 * Extends AdRequest with one callback, onResult, which receives a BaseListener.
 */
package app.net;

public interface ResultListener4 extends AdRequest {

    void onResult(final BaseListener listener);

}
