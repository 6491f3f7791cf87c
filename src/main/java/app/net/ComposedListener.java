/*
 * Joins LifecycleEventSource and ResultListener2 into one type without adding methods.
 */
package app.net;

public interface ComposedListener extends LifecycleEventSource, ResultListener2 {
}
