/*
 * Names the two image sources; a() gives the same array as values(), a fresh copy on every call.
 */
package com.ixdetec.bqmmsdk.g.n;

/**
 * Where an image comes from: a URL or a resource id.
 */
public enum a_2 {
    UrlString, ResourceId;

    public static a_2[] a() {
        return values();
    }
}
