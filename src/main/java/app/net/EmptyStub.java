/*
 * Declares no fields, constructors or methods, and cannot be subclassed.
 */
package app.net;

public final class EmptyStub {
}
