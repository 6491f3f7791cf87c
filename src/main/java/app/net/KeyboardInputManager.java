/*
 * Acts as a per-activity layer that tracks store edit views and a set of views to restore on
 * resume. getOrCreate reuses the layer registered for the activity through EventLogger, or creates
 * and registers one. While the layer isn't shown, views are collected and later made visible in
 * onResume. A click while shown and out of cooldown logs the event and opens the "openKeyboard"
 * entrance banner.
 */
package app.net;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valnezo.store.widget.DTStoreEditView;

import java.util.ArrayList;
import java.util.HashSet;

public class KeyboardInputManager extends AssociationPopup {
    public final ArrayList<DTStoreEditView> editViews = new ArrayList<>();
    public final HashSet<View> hiddenViews = new HashSet<>();

    public KeyboardInputManager(Activity activity) {
        super(activity);
    }

    /**
     * Returns null when another kind of layer is already registered for the activity. A new
     * manager is created and registered only when no layer exists.
     */
    public static KeyboardInputManager getOrCreate(Activity activity) {
        WebLayer layer = EventLogger.findLayer(activity);
        KeyboardInputManager manager = null;
        if(null != layer) {
            if(layer instanceof KeyboardInputManager) {
                manager = (KeyboardInputManager) layer;
            }
        } else {
            manager = new KeyboardInputManager(activity);
            EventLogger.addLayer(manager);
        }
        return manager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every view gathered by addHiddenView is made visible, then the set is emptied so each
        // one is restored only once.
        for(View v : this.hiddenViews) {
            v.setVisibility(View.VISIBLE);
        }
        this.hiddenViews.clear();
    }

    public void forEachEditView(ItemAction<DTStoreEditView> action) {
        for(DTStoreEditView v : this.editViews) {
            action.perform(v);
        }
    }

    /**
     * When shown and the cooldown has passed, the click is logged. The activity is left when the
     * default launch page is "gif", and the banner's open target is handled and then recorded as
     * shown; each lookup stops quietly on null. When not shown, the view is only dropped from
     * hiddenViews.
     */
    public void onClickInput(View view) {
        if(this.shown && isCooldownOver()) {
            StoreHub.queueRemoteText("clickInput");
            AppConfig2 ps = PromotionClient.getConfig();
            if(ps != null) {
                if(TextUtils.equals(ps.defaultLaunchPage, "gif")) {
                    StoreApi.leaveActivity(activity);
                }
                EntranceConfig cfg = ps.findEntrance("openKeyboard");
                if(null != cfg) {
                    BannerInfo info = cfg.getBanner(this.activity);
                    if(null != info) {
                        if(null != info.open) {
                            AdClickHandler.handleClick(this.activity, info.open, info.guid, "keyboard", null, null);
                            info.recordShown(this.activity);
                        }
                    }
                }
            }
        } else if(!shown) {
            this.hiddenViews.remove(view);
        }
    }

    public void addEditView(DTStoreEditView view) {
        // indexOf compares with equals, so a view already in the list is not added again.
        if(this.editViews.indexOf(view) < 0) {
            this.editViews.add(view);
        }
    }

    public void addHiddenView(View view) {
        // Views are collected only while the layer isn't shown.
        if(!shown) {
            this.hiddenViews.add(view);
        }
    }
}
