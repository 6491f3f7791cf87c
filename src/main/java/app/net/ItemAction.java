/*
 * A generic callback, applied once to each element while a caller walks a list.
 */
package app.net;

/**
 * What is done to each item of a list (KeyboardInputManager.forEachEditView).
 */
public interface ItemAction<T> {
    void perform(T item);
}
