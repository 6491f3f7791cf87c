/*
 * Lazily creates, on the first getInstance call, a shared holder together with a fixed pool of
 * four threads. The synchronized accessor keeps both from being created twice.
 */
package app.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public static ExecutorHolder instance;
    public static ExecutorService executor;

    /**
     * Creates singleton instance and its related objects
     */
    public static synchronized ExecutorHolder getInstance() {
        if(instance == null) {
            instance = new ExecutorHolder();
            executor = Executors.newFixedThreadPool(4);
        }
        return instance;
    }

    /**
     * Executes the given command
     */
    public void execute(Runnable runnable) {
        // The executor field is assigned only inside getInstance, so that call must have run
        // first.
        executor.execute(runnable);
    }
}
