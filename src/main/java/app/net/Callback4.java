/*
 * Single-method callback that receives one value of type T.
 */
package app.net;

public interface Callback4<T> {
  void accept(T data);
}
