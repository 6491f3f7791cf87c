/*
 * Opens the detail page of the clicked package and reports the click, using the adapter's activity
 * and listener reached through PackageListAdapter's static accessors. The package is looked up
 * from the category at click time, so it reflects the category's list as it is then.
 */
package app.net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.valnezo.store.activity.DTStorePackageDetailActivity;

/**
 * A package row of the store list: opens the package's page, then tells the list's listener
 * which package of which category was clicked.
 */
public class PackageItemClickListener implements View.OnClickListener {
    public final PackageListAdapter adapter;
    public final PackageCategoryBean category;
    public final ClickHolder item;
    public final int position;

    public PackageItemClickListener(PackageListAdapter adapter, PackageCategoryBean category, ClickHolder item, int position) {
        this.adapter = adapter;
        this.category = category;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // item.number, not position, indexes the category's packages; position only goes to the
        // listener.
        EmojiPackage emojiPackage = category.getEmojiPackages().get(item.number);
        Intent intent = new Intent(PackageListAdapter.getActivity(adapter), DTStorePackageDetailActivity.class);
        Bundle bundle = new Bundle();
        // The package travels whole, as a Serializable extra under the key "EmojiPackages".
        bundle.putSerializable("EmojiPackages", emojiPackage);
        intent.putExtras(bundle);
        PackageListAdapter.getActivity(adapter).startActivity(intent);
        // The listener is optional: the page opens even when none is set, and the report carries
        // the package and category guids, the row position and the package's promotion.
        if (PackageListAdapter.getListener(adapter) != null) {
            PackageListAdapter.getListener(adapter).onPackageClicked(emojiPackage.getGuid(), category.getGuid(), position,
                    emojiPackage.getPromotion());
        }
    }
}
