/*
 * Checks the condition first, so a condition that already holds returns at once. Otherwise each
 * round idles the main looper and then sleeps 10 ms. It fails with an AssertionError once 30
 * seconds have passed, or if the thread is interrupted.
 */
package com.umbrella.im.xianxin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The tests' one wait: runs the main looper until the condition holds (the calls answer on other threads). */
public final class Waits {
    private Waits() {
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
