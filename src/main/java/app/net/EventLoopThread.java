/*
 * Runs tasks one after another on a single worker thread that is created on demand. enqueue counts
 * each task and builds a single-thread executor whose factory records its thread as current, so
 * runOnEventThread can run a task inline when already on that thread. When the count drops back to
 * zero after a task, the executor is shut down and both the executor and current are cleared, so
 * the next enqueue starts a fresh thread. Count and executor changes are made under the class
 * lock.
 */
package app.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EventLoopThread extends Thread {
    public static EventLoopThread current;
    public static final Logger log = Logger.getLogger(EventLoopThread.class.getName());
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            EventLoopThread.setCurrent(new EventLoopThread(runnable));
            EventLoopThread.getCurrent().setName("EventThread");
            // The worker takes its daemon status from the thread that called enqueue when the
            // executor first started it.
            EventLoopThread.getCurrent().setDaemon(Thread.currentThread().isDaemon());
            return EventLoopThread.getCurrent();
        }
    };

    public static ExecutorService executor;
    public static int taskCount = 0;

    public static boolean isCurrentThread(){
        return Thread.currentThread() == current;
    }

    public static EventLoopThread getCurrent(){
        return EventLoopThread.current;
    }

    public static EventLoopThread setCurrent(EventLoopThread current){
        EventLoopThread.current = current;
        return current;
    }

    public static Logger getLogger(){
        return log;
    }
    public static int getTaskCount(){
        return taskCount;
    }

    public static ExecutorService getExecutor(){
        return EventLoopThread.executor;
    }
    public static int decrementTaskCount(){
        // Returns the value before decrementing; the caller here ignores it and reads getTaskCount
        // afterwards.
        return taskCount--;
    }

    public static ExecutorService setExecutor(ExecutorService executor){
        EventLoopThread.executor = executor;
        return executor;
    }

    public static void runOnEventThread(Runnable runnable) {
        if(isCurrentThread()){
            runnable.run();
        } else {
            enqueue(runnable);
        }
    }

    public static void enqueue(final Runnable task) {
        ExecutorService service;
        synchronized (EventLoopThread.class){
            // Counting before execute means a task already finishing cannot see zero and shut down
            // the executor this new task is about to use.
            ++taskCount;

            if(executor == null){
                executor = Executors.newSingleThreadExecutor(threadFactory);
            }
            service = executor;
        }

        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    getLogger().log(Level.SEVERE, "Task threw exception", e);
                    // The exception is logged and rethrown; the finally block still decrements the
                    // count first.
                    throw e;
                } finally {
                    synchronized (EventLoopThread.class) {
                        decrementTaskCount();
                        if(getTaskCount() == 0){
                            getExecutor().shutdown();
                            setExecutor(null);
                            setCurrent(null);
                        }
                    }
                }
            }
        });
    }

    public EventLoopThread(Runnable runnable) {
        super(runnable);
    }
}
