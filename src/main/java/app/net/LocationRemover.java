/*
 * Update callback that, on each update, stops location updates for its owning helper by removing
 * that helper from its location manager; errors are ignored.
 */
package app.net;

public class LocationRemover implements UpdateCallback {
    public final LocationHelper owner;

    public LocationRemover(LocationHelper locationHelper) {
        owner = locationHelper;
    }

    @Override
    public void onError(int i, String str) {
    }

    @Override
    public void onUpdate() {
        if (LocationHelper.getLocationManager(owner) != null) {
            try {
                // Exceptions from removeUpdates are caught and dropped, so onUpdate does not throw
                // from this call.
                LocationHelper.getLocationManager(owner).removeUpdates(owner);
            } catch (Exception unused) {
            }
        }
    }
}
