/*
 * Describes one event subscription: a tag, the event class, the EventBus thread mode, a priority
 * and a sticky flag.
 */
package app.net;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriberMethod {
    public final Class<?> eventType;
    public final int priority;
    public final boolean sticky;
    public final String tag;
    public final ThreadMode threadMode;

    /**
     * The shorter constructors default to ThreadMode.POSTING, priority 0 and not sticky.
     */
    public SubscriberMethod(String str, Class<?> cls) {
        this(str, cls, ThreadMode.POSTING, 0, false);
    }

    public SubscriberMethod(String str, Class<?> cls, ThreadMode threadMode) {
        this(str, cls, threadMode, 0, false);
    }

    public SubscriberMethod(String str, Class<?> cls, ThreadMode threadMode, int i, boolean z) {
        this.tag = str;
        this.threadMode = threadMode;
        this.eventType = cls;
        this.priority = i;
        this.sticky = z;
    }
}
