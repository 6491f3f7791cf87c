package app.net;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * By default it applies no Glide options and reports enabled.
 */
public abstract class BaseAppModule extends ModuleBase implements ConfigModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder glideBuilder) {
    }

    public boolean isEnabled() {
        return true;
    }
}
