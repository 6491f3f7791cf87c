/*
 * Periodically calls purge on registered scheduled thread pools so their cancelled tasks are
 * removed from the work queues. Class loading reads the enable flag and period from system
 * properties and starts one shared purge executor. create builds a one-thread pool and registers
 * it when purging is enabled. PurgeTask walks the registry each period, purging live pools and
 * removing shut-down ones. shutdown stops the purge executor and empties the registry, and start
 * can bring the executor back.
 */
package app.net;

import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerPurger {
    public static final String PURGE_ENABLED_KEY = "rx2.purge-enabled";
    public static final String PURGE_PERIOD_KEY = "rx2.purge-period-seconds";

    public SchedulerPurger() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Holds the one purge executor; null means none is running, and the compare-and-set in
     * startPurge keeps concurrent starts from installing two.
     */
    public static final AtomicReference<ScheduledExecutorService> scheduledExecutor = new AtomicReference<ScheduledExecutorService>();
    /**
     * Used as a concurrent set: the keys are the registered pools, and each value just repeats its
     * key.
     */
    public static final Map<ScheduledThreadPoolExecutor, Object> purgeRegistry = new ConcurrentHashMap<ScheduledThreadPoolExecutor, Object>();

    public static final boolean PURGE_ENABLED;
    public static final int PURGE_PERIOD_SECONDS;

    static {
        // Both settings become static finals here, so property changes after class loading have no
        // effect.
        Properties properties = System.getProperties();
        PurgeConfig config = new PurgeConfig();
        config.load(properties);

        PURGE_ENABLED = config.enabled;
        PURGE_PERIOD_SECONDS = config.periodSeconds;

        start();
    }

    public static ScheduledExecutorService create(ThreadFactory factory) {
        final ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, factory);

        register(PURGE_ENABLED, exec);

        return exec;
    }

    public static void start() {
        startPurge(PURGE_ENABLED);
    }

    public static void startPurge(boolean purgeEnable) {
        if (purgeEnable) {
            // Retry loop: if another thread installs an executor first, the one created here is
            // shut down, and the next pass sees theirs and stops.
            do {
                ScheduledExecutorService current = scheduledExecutor.get();

                if (current != null) {
                    break;
                }

                ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSchedulerPurge"));

                if (scheduledExecutor.compareAndSet(current, exec)) {
                    ScheduledExecutorService finalExec = exec;
                    PurgeTask yieldTask = new PurgeTask();

                    // The initial delay and the period are both PURGE_PERIOD_SECONDS, so with the
                    // default of 1 the first purge runs one second after start.
                    finalExec.scheduleAtFixedRate(yieldTask, PURGE_PERIOD_SECONDS, PURGE_PERIOD_SECONDS, TimeUnit.SECONDS);

                    break;
                }

                // we lost the race, shutdown the created pool and retry
                exec.shutdownNow();
            } while (true);
        }
    }

    public static void register(boolean purgeEnabled, ScheduledExecutorService exec) {
        // Only a ScheduledThreadPoolExecutor offers purge, so no other executor type is
        // registered.
        if (purgeEnabled && exec instanceof ScheduledThreadPoolExecutor) {
            purgeRegistry.put((ScheduledThreadPoolExecutor) exec, exec);
        }
    }

    public static void shutdown() {
        // getAndSet(null) lets a later start create a fresh executor; registered pools are only
        // forgotten here, not shut down.
        ScheduledExecutorService exec = scheduledExecutor.getAndSet(null);

        if (exec != null) {
            exec.shutdownNow();
        }

        purgeRegistry.clear();
    }

    public static final class PurgeTask implements Runnable {
        @Override
        public void run() {
            // Iterates over a copied list of keys, so removing shut-down pools during the loop
            // cannot affect what is visited.
            List<ScheduledThreadPoolExecutor> list = new ArrayList<ScheduledThreadPoolExecutor>(purgeRegistry.keySet());

            for (ScheduledThreadPoolExecutor exec : list) {
                if (exec.isShutdown()) {
                    purgeRegistry.remove(exec);
                } else {
                    exec.purge();
                }
            }
        }
    }

    public static final class PurgeConfig {
        public boolean enabled;
        public int periodSeconds;

        public void load(Properties properties) {
            // Enabled defaults to true when its key is absent, and the period is read only when
            // enabled. Example: no enabled key and a period of "x" gives enabled true and period 1
            // through the parse failure.
            if (properties.containsKey(PURGE_ENABLED_KEY)) {
                enabled = Boolean.parseBoolean(properties.getProperty(PURGE_ENABLED_KEY));
            } else {
                enabled = true;
            }

            if (enabled && properties.containsKey(PURGE_PERIOD_KEY)) {
                try {
                    periodSeconds = Integer.parseInt(properties.getProperty(PURGE_PERIOD_KEY));
                } catch (NumberFormatException ex) {
                    periodSeconds = 1;
                }
            } else {
                periodSeconds = 1;
            }
        }
    }
}
