/*
 * Class with no fields, methods or behaviour of its own.
 */
package app.net;

public class EmptyHolder {
}
