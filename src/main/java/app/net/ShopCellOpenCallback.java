/*
 * Every outcome becomes one log event under the cell's promotion guid and the stored eventGuid.
 * The result object itself is never looked at.
 */
package app.net;

/** Logs whether a promotion cell of the store list showed its picture ("open_suc") or not ("open_fail"). */
public class ShopCellOpenCallback implements ResultCallback2<Object> {
    public final PackageListAdapter adapter;
    public final AdContent content;
    public final String eventGuid;

    public ShopCellOpenCallback(PackageListAdapter adapter, AdContent content, String eventGuid) {
        this.adapter = adapter;
        this.content = content;
        this.eventGuid = eventGuid;
    }

    @Override
    public void onSuccess() {
        EventLogger.logEvent(content.promotionInfo.guid, "open_suc", "shop_cell", null, eventGuid);
    }

    @Override
    public void onError(int code, String message) {
        EventLogger.logEvent(content.promotionInfo.guid, "open_fail", "shop_cell", null, eventGuid);
    }

    @Override
    public void onResult(Object result) {
        // Any delivered result counts as a success, whatever its value, null included.
        onSuccess();
    }
}
