/*
 * Assigns one KeyboardInputManager as the listener of both an edit view and a keyboard view by
 * writing their public listener fields directly.
 */
package app.net;

import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

public class StoreViewBinder {
    public static void setEditViewListener(DTStoreEditView dTStoreEditView, KeyboardInputManager keyboardInputManager) {
        dTStoreEditView.listener = keyboardInputManager;
    }

    public static void setKeyboardListener(DTStoreKeyboard dTStoreKeyboard, KeyboardInputManager keyboardInputManager) {
        dTStoreKeyboard.listener = keyboardInputManager;
    }
}
