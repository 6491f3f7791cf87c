/*
 * Click handler for a package download button. It first checks storage, then network, showing a
 * toast and stopping if either is lacking. Otherwise it starts the emoji package download, updates
 * the package's download state, switches the row's DownloadButton to a disabled progress state and
 * notifies the adapter's listener. The row is found inside parentView by an id computed from the
 * two positions, and the package is chosen from the category by item.number.
 */
package app.net;

import android.view.View;
import android.view.ViewGroup;

import com.ixdetec.bqmmsdk.widget.DownloadButton;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;

public class PackageDownloadListener implements View.OnClickListener {
    public final ClickHolder item;
    public final PackageListAdapter adapter;
    public final ViewGroup parentView;
    public final PackageCategoryBean packageBean;
    public final int viewId;
    public final int packagePosition;

    public PackageDownloadListener(PackageListAdapter adapter, PackageCategoryBean packageCategoryBean, ClickHolder rowItem, ViewGroup parentView, int adapterPosition, int packagePosition) {
        this.adapter = adapter;
        this.packageBean = packageCategoryBean;
        this.item = rowItem;
        this.parentView = parentView;
        this.viewId = adapterPosition;
        this.packagePosition = packagePosition;
    }

    @Override
    public void onClick(View view) {
        // Storage is checked before network, so when both are missing only the storage toast is
        // shown.
        if (FileUtils3.isDataStorageLow()) {
            FileUtils3.showToast(PackageListAdapter.getActivity(adapter), DownloadButtonState.Reason.NO_STORAGE);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(PackageListAdapter.getActivity(adapter))) {
            FileUtils3.showToast(PackageListAdapter.getActivity(adapter), DownloadButtonState.Reason.NO_NETWORK);
            return;
        }
        // item.number indexes the category's package list. The same index is used for the state
        // update and for the listener call below.
        EmojiManager2.getInstance().downloadPackage(packageBean.getEmojiPackages().get(item.number));
        packageBean.getEmojiPackages().get(item.number).setDownstate("2");

        // The row is found only if its view id was set to the same value getFlatPosition returns
        // for these two positions.
        View removeViewInSuperView = this.parentView.findViewById(PackageListAdapter.getFlatPosition(adapter, this.viewId, this.packagePosition));
        View func = removeViewInSuperView.findViewById(570425348);
        // The instanceof test skips the button update when nothing is found under that id or the
        // view is of another type; the download has already started either way.
        if (func != null && func instanceof DownloadButton) {
            DownloadButton tempFunc = (DownloadButton) func;
            tempFunc.setDownloadingTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloading", -1));
            tempFunc.setProgressVisibility(1);
            // A disabled button receives no clicks, so the same download cannot be started again
            // while it is in progress.
            tempFunc.setEnabled(false);
            tempFunc.setStateWithValue(DownloadButtonState.Status.PROGRESS, -1.0F);
        }

        // The listener is optional; when none is set the click ends after the button update. When
        // present, it gets the package guid, the category guid, packagePosition and the package's
        // promotion value.
        if (PackageListAdapter.getListener(adapter) != null) {
            PackageListAdapter.getListener(adapter).onPackageDownloaded(packageBean.getEmojiPackages().get(item.number).getGuid(), packageBean.getGuid(), packagePosition,
                    packageBean.getEmojiPackages().get(item.number).getPromotion());
        }
    }
}
