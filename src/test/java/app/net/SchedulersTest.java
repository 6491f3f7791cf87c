/*
 * The first callable sleeps 200 ms, so it is still running when the second one is subscribed.
 * Awaiting both observers then lets the test compare the Thread each one emitted with the test's
 * own thread and with each other.
 */
package app.net;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class SchedulersTest {

    /**
     * BaseViewModel runs upstream work through subscribeOn(Schedulers.single()): off the calling
     * thread, and on one shared thread, so work handed over while another is still running waits
     * for it instead of starting on a second thread.
     */
    @Test
    public void singleRunsUpstreamWorkOffTheCallerOnOneSharedThread() throws Exception {
        TestObserver<Thread> first = Single.fromCallable(() -> {
            Thread.sleep(200);
            return Thread.currentThread();
        }).subscribeOn(Schedulers.single()).test();
        TestObserver<Thread> second = Single.fromCallable(Thread::currentThread)
                .subscribeOn(Schedulers.single()).test();

        first.await();
        second.await();
        assertNotSame(Thread.currentThread(), first.values().get(0));
        // The same Thread object shows that the second task did not get a thread of its own.
        assertSame(first.values().get(0), second.values().get(0));
    }
}
