/*
 * Empty class with no fields or methods of its own.
 */
package app.net;

public class Marker {}
