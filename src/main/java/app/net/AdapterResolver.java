/*
 * Looks up the TypeDescriptor that belongs to a given Class.
 */
package app.net;

public interface AdapterResolver {
    TypeDescriptor get(Class<?> cls);
}
