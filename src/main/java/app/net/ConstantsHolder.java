/*
 * Empty final class with no members that cannot be subclassed.
 */
package app.net;

public final class ConstantsHolder {}
