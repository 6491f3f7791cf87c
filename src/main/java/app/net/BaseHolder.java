/*
 * Fifteen longs take 120 bytes, more than a 64-byte cache line, and a superclass's fields are laid
 * out before those of its subclass.
 */
package app.net;

/**
 * Cache-line padding ahead of the counter CountingBase adds, so that the counter, updated from
 * several threads, shares no cache line with the fields of the object before it.
 */
public class BaseHolder {
    public volatile long p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15;
}
