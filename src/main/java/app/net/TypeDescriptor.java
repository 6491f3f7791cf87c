package app.net;

/**
 * Describes a type by its bounds, raw class and component type.
 */
public interface TypeDescriptor {
    /**
     * Bounds are typed as a SubscriberMethod2 array, not as descriptors.
     */
    SubscriberMethod2[] getBounds();
    Class<?> getRawType();
    TypeDescriptor getComponentType();
    boolean isArray();
}
