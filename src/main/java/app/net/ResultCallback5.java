package app.net;

/**
 * Receives the result of a Call2, either as a Response2 or as a Throwable.
 */
public interface ResultCallback5<T> {
    void onResponse(Call2<T> call, Response2<T> response);
    void onFailure(Call2<T> call, Throwable t);
}
