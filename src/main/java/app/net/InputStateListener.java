/*
 * Implementers get focusInput when the box gains focus and hideInput when it loses it.
 */
package app.net;

/**
 * Told when the chat's input box takes or gives up the focus.
 */
public interface InputStateListener {
    void focusInput();

    void hideInput();
}
