package app.net;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class DrawableInvalidateHandler extends Handler {
    public DrawableInvalidateHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // only drawables that are still alive count towards the per-pass limit
        for (int p = 0; p < 50; ) {
            WeakReference<Drawable> ref = DrawableCache.getPending().poll();
            if (ref == null) {
                break;
            }
            Drawable drawable = ref.get();
            if (drawable != null) {
                drawable.invalidateSelf();
                ++p;
            }
        }
        // if the pending queue still has items,
        // schedule another pass shortly
        boolean hasPending = DrawableCache.getPending().size() > 0;
        // The scheduled flag is cleared only when this pass leaves the queue empty.
        DrawableCache.getScheduled().set(hasPending);
        if (hasPending) {
            // 1000 / 33 is integer division, so the next pass runs after 30 ms.
            sendEmptyMessageDelayed(0, 1000 / 33);
        }
    }
}
