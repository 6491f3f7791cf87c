/*
 * Empty interface that carries Retrofit's EverythingIsNonNull annotation.
 */
package app.net;

import retrofit2.internal.EverythingIsNonNull;

@EverythingIsNonNull
public interface NonNullMarker {
}
