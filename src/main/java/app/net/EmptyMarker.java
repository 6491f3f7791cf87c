/*
 * Empty class with no members, carrying no state or behaviour.
 */
package app.net;

public class EmptyMarker {}
