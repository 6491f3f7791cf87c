/*
 * Retrofit callback type that restates onResponse and onFailure for a call of type T.
 */
package app.net;

public interface ResultCallback5<T> extends retrofit2.Callback<T> {
    void onResponse(retrofit2.Call<T> call, retrofit2.Response<T> response);
    void onFailure(retrofit2.Call<T> call, Throwable t);
}
