/*
 * Runs on the looper it is given. Each message 0 flings the banner's carousel left once, and any
 * other message is ignored, so rescheduling is left to the sender.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The banner's auto-scroll: message 0 turns the carousel on to its next page. */
public class AutoScrollHandler extends Handler {
    public final BannerView bannerView;

    public AutoScrollHandler(BannerView bannerView, Looper looper) {
        super(looper);
        this.bannerView = bannerView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            bannerView.carousel.flingLeft();
        }
    }
}
