/*
 * A single-method source of a T value, usable as a lambda target.
 */
package app.net;

public interface Supplier<T> {

	T get();

}
