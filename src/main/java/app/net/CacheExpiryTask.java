/*
 * Registers or updates a scheduler entry for a task key with a given interval, and seeds any new
 * entry with the key's last stored success time.
 */
package app.net;

import com.valnezo.app.scheduler.BackgroundScheduler;

public final class CacheExpiryTask implements Runnable {

   public final BackgroundScheduler.TaskKey key;
   public final long interval;

   public CacheExpiryTask(BackgroundScheduler.TaskKey key, long interval) {
      this.key = key;
      this.interval = interval;
   }

   @Override
   public void run() {
      // An existing entry keeps its state and only has its interval changed.
      if (BackgroundScheduler.getTasks().containsKey(this.key)) {
         BackgroundScheduler.TaskEntry entry = (BackgroundScheduler.TaskEntry) BackgroundScheduler.getTasks().get(this.key);
         if (entry != null) {
            BackgroundScheduler.TaskEntry.setInterval(entry, this.interval);
            return;
         }
      }

      BackgroundScheduler.SuccessTaskKey successKey = new BackgroundScheduler.SuccessTaskKey(this.key);
      // Defaults to 0 when the store holds no value for the success key.
      long lastTime = BackgroundScheduler.getStore().getLong2(successKey, 0L);
      BackgroundScheduler.getTasks().put(this.key, new BackgroundScheduler.TaskEntry(null, this.interval, lastTime));
   }
}
