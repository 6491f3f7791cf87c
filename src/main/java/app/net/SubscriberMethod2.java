package app.net;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Describes one event subscriber method with its thread mode, event type, priority and sticky
 * flag. Equality compares a lazily built text key naming the declaring class, method and event
 * type, while hashCode comes from the Method itself.
 */
public class SubscriberMethod2 {
    public final Method method;
    public final ThreadMode threadMode;
    public final Class<?> eventType;
    public final int priority;
    public final boolean sticky;
    /** Used for comparison in equals */
    public String methodString;

    public SubscriberMethod2(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    /**
     * Built at most once per instance, e.g. a.B#onEvent(a.E for onEvent in a.B taking a.E.
     */
    private synchronized void initMethodString() {
        if (methodString == null) {
            StringBuilder builder = new StringBuilder(64);
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            builder.append('(').append(eventType.getName());
            methodString = builder.toString();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;

        } else if (other instanceof SubscriberMethod2) {
            initMethodString();
            SubscriberMethod2 otherSubscriberMethod = (SubscriberMethod2) other;
            otherSubscriberMethod.initMethodString();
            return methodString.equals(otherSubscriberMethod.methodString);

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Method.hashCode mixes the declaring class name and the method name, both part of the
        // key, so equal instances hash alike.
        return method.hashCode();
    }
}
