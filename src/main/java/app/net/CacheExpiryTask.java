package app.net;

public final class CacheExpiryTask implements Runnable {

   public final com.valnezo.a.i.g.a_2 key;
   public final long interval;

   public CacheExpiryTask(com.valnezo.a.i.g.a_2 key, long interval) {
      this.key = key;
      this.interval = interval;
   }

   @Override
   public void run() {
      // An existing entry only gets the new interval; otherwise a fresh entry is stored with this
      // interval and a looked-up last time, 0L as fallback.
      if (com.valnezo.a.i.g.OooO00o().containsKey(this.key)) {
         com.valnezo.a.i.g.OooO00o entry = (com.valnezo.a.i.g.OooO00o) com.valnezo.a.i.g.OooO00o().get(this.key);
         if (entry != null) {
            com.valnezo.a.i.g.OooO00o.OooO00o(entry, this.interval);
            return;
         }
      }

      com.valnezo.a.i.g.OooO0O0 successKey = new com.valnezo.a.i.g.OooO0O0(this.key, null);
      long lastTime = com.valnezo.a.i.g.OooO0oO().OooO0o0(successKey, 0L);
      com.valnezo.a.i.g.OooO00o().put(this.key, new com.valnezo.a.i.g.OooO00o(null, this.interval, lastTime, null));
   }
}
