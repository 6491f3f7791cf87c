/*
 * Clears every slot of a nullable array in place by filling it with null.
 */
package app.net

inline fun <T> fillWithNull(a: Array<T?>) = a.fill(null)
