/*
 * Subclasses list their methods in getMethods and build each one with createMethod. createMethod
 * looks the method up by reflection from its name and its single event-type parameter. The
 * superclass info class and the checkSuperclass flag are kept exactly as given.
 */
package app.net;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBus's AbstractSubscriberInfo under the names ClassInfoList uses: createMethod finds the
 * subscriber method by its name and event type on the subscriber class.
 */
public abstract class BaseClassInfo {
    public final Class<?> subscriberClass;
    public final Class<? extends BaseClassInfo> superInfoClass;
    public final boolean checkSuperclass;

    protected BaseClassInfo(Class<?> subscriberClass, Class<? extends BaseClassInfo> superInfoClass,
                            boolean checkSuperclass) {
        this.subscriberClass = subscriberClass;
        this.superInfoClass = superInfoClass;
        this.checkSuperclass = checkSuperclass;
    }

    public abstract SubscriberMethod2[] getMethods();

    protected SubscriberMethod2 createMethod(String methodName, Class<?> eventType, ThreadMode threadMode,
                                             int priority, boolean sticky) {
        try {
            // getDeclaredMethod finds methods of any visibility declared on this class only, not
            // inherited ones, and the method must take exactly one parameter of the event type.
            Method method = subscriberClass.getDeclaredMethod(methodName, eventType);
            return new SubscriberMethod2(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            // A missing method becomes EventBus's unchecked exception, with the cause kept, so
            // getMethods fails instead of returning a partial list.
            throw new EventBusException("Could not find subscriber method in " + subscriberClass, e);
        }
    }
}
