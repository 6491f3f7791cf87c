/*
 * Passes events to an EventDispatcher from one worker run on the dispatcher's executor. enqueue
 * wraps a subscriber and value with Event.obtain, buffers the event and starts a worker when none
 * is running. run drains the buffer, waiting up to a second for more before it stops.
 */
package app.net;

import android.util.Log;

public final class EventQueue implements Runnable {
    public final EventBuffer queue;
    public final EventDispatcher dispatcher;
    /**
     * Tested and set under this object's lock in enqueue, so a second worker is not started while
     * one is active.
     */
    public volatile boolean running;

    public EventQueue(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.queue = new EventBuffer();
    }

    public void enqueue(Subscription2 subscriber, Object value) {
        Event event = Event.obtain(subscriber, value);
        synchronized (this) {
            queue.add(event);
            if (!running) {
                running = true;
                dispatcher.getExecutor().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                Event event = queue.poll(1000);
                if (event == null) {
                    // This recheck uses the same lock as enqueue, so an event added after the
                    // timed poll is either taken here or finds running false and starts a new
                    // worker.
                    synchronized (this) {
                        event = queue.pollNow();
                        if (event == null) {
                            running = false;
                            return;
                        }
                    }
                }
                dispatcher.dispatch(event);
            }
        } catch (InterruptedException e) {
            Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            running = false;
        }
    }
}
