/*
 * Declares an empty interface, usable only as a type tag.
 */
package app.net

interface MarkerInterface
