package app.net;

import androidx.annotation.NonNull;

/**
 * Builder that starts a permission request.
 */
public interface ChainBuilder {

    /**
     * Sets the rationale callback.
     * @param rationale Rationale object.
     * @return The builder itself.
     */
    @NonNull
    ChainBuilder withRationale(RationaleCallback rationale);

    /**
     * Sets a permission listener.
     * @param callback Callback to invoke.
     * @return The builder itself.
     */
    @NonNull
    ChainBuilder withListener(PermissionCallback callback);

    /**
     * Sets the permissions to request.
     * @param permissions Permissions to request.
     * @return The builder itself.
     */
    @NonNull
    ChainBuilder withPermissions(String... permissions);

    /**
     * Sets the permission groups to request.
     * @param groups Permission groups to request.
     * @return The builder itself.
     */
    @NonNull
    ChainBuilder withPermissionGroups(String[]... groups);

    /**
     * Sets a permission callback.
     * @param callback Callback to invoke.
     * @return The builder itself.
     */
    @NonNull
    ChainBuilder withCallback(PermissionCallback callback);

    /**
     * Starts the request.
     */
    void start();
}
