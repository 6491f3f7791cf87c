/*
 * One method that receives any number of values of any type.
 */
package app.net;

public interface VarargCallback {
  void call(Object... data);
}
