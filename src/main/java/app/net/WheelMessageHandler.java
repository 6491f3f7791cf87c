/*
 * Turns three message codes into WheelView calls. MSG_INVALIDATE redraws the view, MSG_FLING calls
 * smoothScroll with ACTION.FLING, and MSG_SMOOTH_SCROLL calls onItemSelected.
 */
package app.net;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelMessageHandler extends Handler {
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING = 2000;
    public static final int MSG_SMOOTH_SCROLL = 3000;

    public final WheelView wheelView;

    public WheelMessageHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages with any other what value match no case and are ignored.
        switch (msg.what) {
            case MSG_INVALIDATE:
                wheelView.invalidate();
                break;

            case MSG_FLING://惯性滑翔
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;

            case MSG_SMOOTH_SCROLL:
                wheelView.onItemSelected();
                break;
        }
    }
}
