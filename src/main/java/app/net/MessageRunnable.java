/*
 * Runs host.initWeakRef, then sends empty message 225808 through BaseActivity's static handler, in
 * that order.
 */
package app.net;

public class MessageRunnable implements Runnable {
    public final BaseActivity host;

    public MessageRunnable(BaseActivity host) {
        this.host = host;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.host.initWeakRef();
        BaseActivity.getHandler().sendEmptyMessage(225808);
    }
}
