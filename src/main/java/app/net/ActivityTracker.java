/*
 * Keeps, per Activity, a weakly held holder of its WebLayer instances, so neither the Activity key
 * nor the holder is kept alive by this map. register creates a holder for an Activity's first
 * layer and otherwise forwards to the existing one. getHolder and unregister return null or do
 * nothing once the entry or its holder is gone.
 */
package app.net;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 以弱引用按Activity记录其图层持有者
 * */
public class ActivityTracker {
  public final WeakHashMap<Activity, WeakReference<ActivityHolder>> activityRefs = new WeakHashMap<>();

  public WebLayer getHolder(Activity activity) {
    final WeakReference<ActivityHolder> weakRef = activityRefs.get(activity);
    final ActivityHolder activityHolder = weakRef != null ? weakRef.get() : null;
    return activityHolder != null ? activityHolder.getLayer() : null;
  }

  public void register(WebLayer layer) {
    Activity activity = layer.getActivity();
    WeakReference<ActivityHolder> weakRef = activityRefs.get(activity);
    ActivityHolder activityHolder = weakRef != null ? weakRef.get() : null;
    if (activityHolder == null) {
      // Also reached when the entry exists but its holder was already collected, so a fresh holder
      // replaces the dead reference.
      weakRef = new WeakReference<>(activityHolder = new ActivityHolder(layer));
      activityRefs.put(activity, weakRef);
    } else {
      activityHolder.register(layer);
    }
  }

  public void unregister(WebLayer layer) {
    final Activity activity = layer.getActivity();
    final WeakReference<ActivityHolder> weakRef = activityRefs.get(activity);
    final ActivityHolder activityHolder = weakRef != null ? weakRef.get() : null;
    if (activityHolder != null) {
      activityHolder.unregister(layer);
    }
  }
}
