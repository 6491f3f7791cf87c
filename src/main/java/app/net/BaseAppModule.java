/*
 * An abstract Glide app module base that leaves the GlideBuilder options unchanged and reports
 * itself enabled unless a subclass overrides either hook.
 */
package app.net;

import android.content.Context;

import androidx.annotation.NonNull;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public abstract class BaseAppModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder glideBuilder) {
    }

    public boolean isEnabled() {
        return true;
    }
}
