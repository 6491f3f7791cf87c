/*
 * Extends the AdRequest contract with a single onUpdate notification.
 */
package app.net;

public interface UpdateCallback extends AdRequest {
  void onUpdate();
}
