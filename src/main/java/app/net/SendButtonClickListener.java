/*
 * Passes each click to every listener registered for a DTStoreSendButton, giving them the button
 * rather than the clicked view.
 */
package app.net;

import android.view.View;

import com.valnezo.store.widget.DTStoreSendButton;

import java.util.List;

/**
 * 把点击事件分发给按钮的所有监听器
 */

public class SendButtonClickListener implements View.OnClickListener {

    public final DTStoreSendButton button;
    public SendButtonClickListener(DTStoreSendButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // The listener list is fetched on each click, so listeners added later are included.
        List<View.OnClickListener> listeners = DTStoreSendButton.getClickListeners(button);
        for (View.OnClickListener listener : listeners) {
            listener.onClick(button);
        }
    }
}
