/*
 * Measures elapsed time in milliseconds as a double, scaling raw currentTime readings by
 * NANOS_PER_MILLIS_FACTOR.
 */
package app.net;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;

public final class ElapsedTimer {
   public static final double NANOS_PER_MILLIS_FACTOR = Build.VERSION.SDK_INT >= 17 ? 1.0D / Math.pow(10.0D, 6.0D) : 1.0D;

   /**
    * base must be an earlier currentTime value; on API 17 and above a difference of 2,500,000
    * gives 2.5.
    */
   public static double elapsedMillis(long base) {
      return (double)(currentTime() - base) * NANOS_PER_MILLIS_FACTOR;
   }

   // Nanoseconds on API 17 and above, milliseconds below.
   @TargetApi(17)
   public static long currentTime() {
      return Build.VERSION.SDK_INT >= 17 ? SystemClock.elapsedRealtimeNanos() : SystemClock.uptimeMillis();
   }
}
