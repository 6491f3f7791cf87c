/*
 * Looks up four drawable resource ids by name in the app's own package and keeps them in a static
 * instance that init sets. getInstance returns null until init has run.
 */
package app.net;

import android.content.Context;
import android.content.res.Resources;

public class DrawableResources {
    public static DrawableResources instance;
    public final int progressDrawableId;
    public final int backDrawableId;
    public final int loadingDrawableId;
    public final int failureDrawableId;

    public DrawableResources(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no drawable has that name, so any of these ids can be 0.
        progressDrawableId = resources.getIdentifier("dt_video_progress", "drawable", packageName);
        backDrawableId = resources.getIdentifier("dt_back", "drawable", packageName);
        loadingDrawableId = resources.getIdentifier("dt_loading", "drawable", packageName);
        failureDrawableId = resources.getIdentifier("dt_load_failure", "drawable", packageName);
    }

    public static DrawableResources getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new DrawableResources(context);
    }
}
