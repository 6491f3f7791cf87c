/*
 * BaseHolder subtype that adds a thread-safe counter starting at zero.
 */
package app.net;

import java.util.concurrent.atomic.AtomicInteger;

public class CountingBase extends BaseHolder {
    public final AtomicInteger counter = new AtomicInteger();
}
