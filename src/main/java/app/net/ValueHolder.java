/*
 * Wraps one value, which may be null, in a final field read through getValue.
 */
package app.net;

public class ValueHolder<T> {
    public final T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
