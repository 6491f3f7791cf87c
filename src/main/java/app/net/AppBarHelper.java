/*
 * Ties a CoordinatorLayout's app bars to a state callback. When the content view is a
 * CoordinatorLayout, it turns off scrolling on the host's layout. It then attaches an offset
 * listener to each direct AppBarLayout child, reporting whether that bar is fully expanded and
 * whether it is fully collapsed. Any exception is printed and swallowed, so listeners already
 * added stay in place.
 */
package app.net;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarHelper {

    public static void setupOffsetListener(View content, final LayoutHost currentActivity, final StateChangeListener listener) {
        try {
            if(content instanceof CoordinatorLayout) {
                currentActivity.getLayout().setScrollEnabled(false);
                ViewGroup cl = (ViewGroup)content;
                for(int i = cl.getChildCount() - 1; i >= 0; i--) {
                    View cview = cl.getChildAt(i);
                    if(cview instanceof AppBarLayout) {
                        AppBarLayout appbar_layout = (AppBarLayout)cview;
                        appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                int scrollHeight = appBarLayout.getTotalScrollRange();
                                // The offset runs from 0 when expanded to minus the scroll range
                                // when collapsed; e.g. with range 200, offset 0 gives (true,
                                // false) and offset -200 gives (false, true).
                                listener.onStateChanged(verticalOffset >= 0, scrollHeight + verticalOffset <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
