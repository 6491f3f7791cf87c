package app.net;

import android.view.View;
import android.view.ViewGroup;

import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;

public class PackageDownloadListener implements View.OnClickListener {
    public final ResultHolder2 item;
    public final PackageListAdapter adapter;
    public final ViewGroup parentView;
    public final PackageCategoryBean packageBean;
    public final int viewId;
    public final int packagePosition;

    public PackageDownloadListener(PackageListAdapter adapter, PackageCategoryBean packageCategoryBean, ResultHolder2 rowItem, ViewGroup parentView, int adapterPosition, int packagePosition) {
        this.adapter = adapter;
        this.packageBean = packageCategoryBean;
        this.item = rowItem;
        this.parentView = parentView;
        this.viewId = adapterPosition;
        this.packagePosition = packagePosition;
    }

    @Override
    public void onClick(View view) {
        // Storage is checked before the network. Either failure shows a toast and returns before
        // any download starts.
        if (FileUtils3.isDataStorageLow()) {
            FileUtils3.showToast(PackageListAdapter.activity(adapter), TextResources.Strings.storageLowText);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(PackageListAdapter.activity(adapter))) {
            FileUtils3.showToast(PackageListAdapter.activity(adapter), TextResources.Strings.networkErrorText);
            return;
        }
        // item.code indexes the category's package list. The same index is used for the state
        // update and for the listener call below.
        EmojiManager2.getInstance().downloadPackage(packageBean.getEmojiPackages().get(item.code));
        packageBean.getEmojiPackages().get(item.code).setDownstate("2");

        // The row is looked up by an id derived from both the adapter position and the package
        // position.
        View removeViewInSuperView = this.parentView.findViewById(PackageListAdapter.flatPositionOf(adapter, this.viewId, this.packagePosition));
        View func = removeViewInSuperView.findViewById(570425348);
        if (func != null && func instanceof com.ixdetec.bqmmsdk.h.a_2) {
            com.ixdetec.bqmmsdk.h.a_2 tempFunc = (com.ixdetec.bqmmsdk.h.a_2) func;
            // The button is switched to its downloading look and disabled, which blocks repeated
            // taps while the download runs.
            tempFunc.OooOo(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloading", -1));
            tempFunc.OooOo0O(1);
            tempFunc.setEnabled(false);
            tempFunc.OooO(TextResources.Strings.downloadingText, -1.0F);
        }

        // The listener is optional. It receives the package guid, the category guid, the position
        // and the package's promotion value.
        if (PackageListAdapter.getListener(adapter) != null) {
            PackageListAdapter.getListener(adapter).onPackageDownloaded(packageBean.getEmojiPackages().get(item.code).getGuid(), packageBean.getGuid(), packagePosition,
                    packageBean.getEmojiPackages().get(item.code).getPromotion());
        }
    }
}
