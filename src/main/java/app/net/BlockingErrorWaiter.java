/*
 * Latch with a count of one that an RxJava callback releases on either error or completion, so a
 * blocked thread can resume and inspect the outcome.
 */
package app.net;

import java.util.concurrent.CountDownLatch;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class BlockingErrorWaiter extends CountDownLatch
implements Consumer<Throwable>, Action {

    /**
     * Stays null after a completion release, and is set before countDown so it is visible once
     * await returns.
     */
    public Throwable error;

    public BlockingErrorWaiter() {
        super(1);
    }

    @Override
    public void accept(Throwable e) {
        error = e;
        countDown();
    }

    @Override
    public void run() {
        countDown();
    }
}
