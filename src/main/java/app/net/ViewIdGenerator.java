/*
 * Hands out view ids, using the platform generator on API 17 and later and an atomic counter
 * before that.
 */
package app.net;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {
    public static final AtomicInteger nextId = new AtomicInteger(1);

    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < 17) {
            for (;;) {
                final int result = nextId.get();
                int newValue = result + 1;
                // Values above 0x00FFFFFF wrap to 1; a failed compareAndSet means another thread
                // took the value, so the loop retries.
                if (newValue > 0x00FFFFFF)
                    newValue = 1;
                if (nextId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }
}
