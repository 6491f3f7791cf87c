/*
 * Feeds an ExpandableListView with store categories as groups and ClickHolder rows as children.
 * Each child view stacks a package layout over a banner view, and a bind toggles which one is
 * visible. downloadedGuids is set from outside and marks packages that should show as already
 * downloaded. Static accessors expose the activity, items, listener and flat position to code
 * outside the adapter.
 */
package app.net;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.widget.DownloadButton;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Expandable list of emoji store categories. Groups come from categories and children from items,
 * and both lists are indexed by the same group position. A child row is drawn in one of three
 * ways: a package when info.number is set, a promotion banner when info.content is set, or an ad
 * banner when info.info is set.
 */
public class PackageListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to build rows and banners and to read the screen width for banner sizing.
     */
    public Activity activity;
    public List<PackageCategoryBean> categories;
    /**
     * Parallel to categories: items.get(g) holds the rows of group g, and may include banner rows
     * that have no package.
     */
    public List<List<ClickHolder>> items;
    public final OnPackageActionListener listener;

    /**
     * Guids of packages to show as downloaded; while null, no package is treated as downloaded.
     */
    public HashSet<String> downloadedGuids;

    public PackageListAdapter(Activity activity, List<PackageCategoryBean> categories, List<List<ClickHolder>> item, OnPackageActionListener listener) {
        this.activity = activity;
        this.categories = categories;
        // With no list given, it builds one ClickHolder from each package's index for each
        // category; e.g. categories with 3 and 2 packages give holders built from 0, 1, 2 and from
        // 0, 1.
        if (item != null) {
            this.items = item;
        } else {
            items = new ArrayList<>();
            for (int i = 0; i < this.categories.size(); i++) {
                List<ClickHolder> holders = new ArrayList<>();
                items.add(holders);
                PackageCategoryBean category = this.categories.get(i);
                for (int j = 0; j < category.getEmojiPackages().size(); j++) {
                    holders.add(new ClickHolder(j));
                }
            }
        }
        this.listener = listener;
    }

    private int flatPosition(int groupPosition, int childPosition) {
        // Starts at 2 and then, for each earlier group, adds its children plus one for its header;
        // e.g. with groups of 3 and 4 children, group 1 child 2 gives 2 + (3 + 1) + 2 = 8.
        int flatIndex = 2;
        for (int i = 0; i < groupPosition; i++) {
            flatIndex += getChildrenCount(i);
            flatIndex++;
        }
        return flatIndex + childPosition;
    }

    public static int getFlatPosition(PackageListAdapter adapter, int groupPosition, int childPosition) {
        return adapter.flatPosition(groupPosition, childPosition);
    }

    public static Activity getActivity(PackageListAdapter adapter) {
        return adapter.activity;
    }

    public static List getItems(PackageListAdapter adapter) {
        return adapter.items;
    }

    public static OnPackageActionListener getListener(PackageListAdapter adapter) {
        return adapter.listener;
    }

    public void setDownloadedGuids(HashSet<String> downloadedGuids) {
        this.downloadedGuids = downloadedGuids;
    }

    public static interface OnPackageActionListener {
        void onPackageClicked(String packageGuid, String categoryGuid, int position, int promotion);

        void onPackageDownloaded(String packageGuid, String categoryGuid, int position, int promotion);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).get(childPosition);
    }

    public class ChildViewHolder {

        public RelativeLayout root;
        public ImageView image;
        public ImageView newEmojiImage;
        public TextView title;
        public TextView intro;
        public TextView time;
        public DownloadButton downloadButton;
        public PromotionView bannerView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View retval = convertView;
        ChildViewHolder viewHolder;
        // A new row is a FrameLayout holding the package layout (match_parent both ways) and a
        // PromotionView (match_parent wide, wrap_content high); a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();

            FrameLayout itemView = new FrameLayout(activity);
            View view = StoreViews.createListItemView(activity);
            // The list item view carries a map from view names to ids in its tag, and each lookup
            // below depends on those keys.
            Map<String, Integer> ids = (Map<String, Integer>) view.getTag();
            viewHolder.image = (ImageView) view.findViewById(ids.get("listItemImageView"));
            viewHolder.newEmojiImage = (ImageView) view.findViewById(ids.get("listItemImageViewNewEmoji"));
            viewHolder.root = (RelativeLayout) view.findViewById(ids.get("listItemRoot"));
            viewHolder.title = (TextView) view.findViewById(ids.get("listItemTextViewTitle"));
            viewHolder.intro = (TextView) view.findViewById(ids.get("listItemTextViewIntroduction"));
            viewHolder.time = (TextView) view.findViewById(ids.get("listItemTextViewTime"));
            viewHolder.downloadButton = (DownloadButton) view.findViewById(ids.get("listItemButtonDownload"));
            itemView.addView(view, -1, -1);
            viewHolder.bannerView = new PromotionView(activity);
            itemView.addView(viewHolder.bannerView, -1, -2);
            itemView.setTag(viewHolder);

            retval = itemView;
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        ClickHolder info = (ClickHolder) getChild(groupPosition, childPosition);
        // Each branch sets the visibility of all eight parts, since a recycled row may last have
        // shown the other layout; a holder with none of the three fields set leaves the recycled
        // row as it was.
        if (info.number != null) {
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.newEmojiImage.setVisibility(View.VISIBLE);
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.intro.setVisibility(View.VISIBLE);
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.downloadButton.setVisibility(View.VISIBLE);
            viewHolder.root.setVisibility(View.VISIBLE);
            viewHolder.bannerView.setVisibility(View.GONE);
            // info.number is the package's index within this group's category.
            EmojiPackage package_ = (EmojiPackage) categories.get(groupPosition).getEmojiPackages().get(info.number);
            // A promotion other than 0 or 1 keeps the badge visible, as set above.
            if (package_.getPromotion() == 0) {
                viewHolder.newEmojiImage.setVisibility(View.GONE);
            } else if (package_.getPromotion() == 1) {
                viewHolder.newEmojiImage.setVisibility(View.VISIBLE);
            }
            ImageLoader3.createTarget(viewHolder.image).placeholder("bqmm_ui_image_bg")
                    .load(package_.getCover());
            // When the name, intro or time is skipped, the view keeps the text it last showed.
            if (package_.getName() != null) {
                viewHolder.title.setText(package_.getName());
            }
            if (package_.getIntro() != null) {
                viewHolder.intro.setLines(2);
                viewHolder.intro.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                viewHolder.intro.setText(package_.getIntro());
            }
            // Time text is set only when both author and create time exist, and it shows the
            // create time's toString.
            if (package_.getAuthor() != null && package_.getCreatetime() != null) {
                viewHolder.time.setText(package_.getCreatetime().toString());
            }
            // Being in downloadedGuids takes priority over downstate: the package's progress is
            // set to -1 and the button is disabled and shows DOWNLOADED; -1 as a color is opaque
            // white.
            if (downloadedGuids != null && downloadedGuids.contains(package_.getGuid())) {
                package_.setDownloadpro(-1f);
                viewHolder.downloadButton.setEnabled(false);
                viewHolder.downloadButton.setStateWithValue(DownloadButtonState.Status.IDLE,
                        0.0F);
                viewHolder.downloadButton.setLabel(
                        DownloadButtonState.Status.DOWNLOADED);
                viewHolder.downloadButton.setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloaded", -4408132));
                viewHolder.downloadButton.setBorderColor(
                        ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_downloaded", -4408132));
                viewHolder.downloadButton.setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_downloaded", -1));
                viewHolder.downloadButton.setEnabled(false);
                viewHolder.downloadButton.setProgressVisibility(0);
            } else if (package_.getDownstate().equals("0")) {
                viewHolder.downloadButton.setEnabled(true);
                viewHolder.downloadButton.setProgressVisibility(0);
                viewHolder.downloadButton.setProgress(0);
                viewHolder.downloadButton.setLabel(
                        DownloadButtonState.Status.DOWNLOAD);
                viewHolder.downloadButton.setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_download", -15022369));
                viewHolder.downloadButton.setBorderColor(
                        ResourceUtils.getColorOrDefault("bqmm_download_button_border_color_download", -4408132));
                viewHolder.downloadButton.setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_download_button_background_color_download", -1));
            } else if (package_.getDownstate().equals("2")) {
                viewHolder.downloadButton.setDownloadingTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_downloading", -1));
                viewHolder.downloadButton.setTextColor(ResourceUtils.getColorOrDefault("bqmm_download_button_text_color_download", -15022369));
                viewHolder.downloadButton.setProgressVisibility(1);
                viewHolder.downloadButton.setEnabled(false);
                // A progress of -1 is passed through unchanged; otherwise it is scaled by 100 and
                // rounded, e.g. 0.375 becomes 38.
                if (package_.getDownloadpro() == -1.0F) {
                    viewHolder.downloadButton.setStateWithValue(DownloadButtonState.Status.PROGRESS,
                            -1.0F);
                } else {
                    viewHolder.downloadButton.setStateWithValue(DownloadButtonState.Status.PROGRESS,
                            Math.round(package_.getDownloadpro() * 100.0F));
                }
            }

            PackageCategoryBean category = categories.get(groupPosition);

            // Listeners are rebuilt on every bind so they hold this row's category, holder and
            // positions, not those of the recycled row's earlier binding.
            viewHolder.downloadButton.setOnClickListener(new PackageDownloadListener(this, category, info, parent, groupPosition, childPosition));
            viewHolder.root.setOnClickListener(new PackageItemClickListener(this, category, info, childPosition));
            // Only package rows get this id; banner rows keep whatever id the recycled view last
            // had.
            retval.setId(flatPosition(groupPosition, childPosition));
        } else if (info.content != null) {
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.newEmojiImage.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.intro.setVisibility(View.GONE);
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.downloadButton.setVisibility(View.GONE);
            viewHolder.root.setVisibility(View.GONE);
            viewHolder.bannerView.setVisibility(View.VISIBLE);
            final AdContent content = info.content;
            // Without promotionInfo the banner is made visible, but no image or listeners are set.
            if (content.promotionInfo != null) {
                final String eventGuid = AdClickHandler.buildClickUrl(content.promotionInfo.guid, "shop_cell", null, null);
                // The impression is recorded on every bind, including rebinds of the same row, and
                // the built click url is shared by the load callback and both listeners.
                content.promotionInfo.recordShown(activity);
                if (content.imageItem != null) {
                    int width = ScreenUtil.getScreenWidth(activity);
                    // Height keeps the image's aspect ratio at screen width; e.g. a 750x280 image
                    // on a 1080-wide screen gives round(1080 * 280 / 750) = 403.
                    int height = Math.round((float) width * content.imageItem.height / content.imageItem.width);
                    viewHolder.bannerView.setSize(width, height);
                    viewHolder.bannerView.loadImage(content.imageItem.image,
                            content.imageItem.width,
                            content.imageItem.height, new ShopCellOpenCallback(this, content, eventGuid));
                }
                viewHolder.bannerView.bannerImage.setOnClickListener(new ShopCellClickListener(this, content.promotionInfo, eventGuid));
                viewHolder.bannerView.closeButton.setOnClickListener(new ShopCellActionListener(this, content, eventGuid, groupPosition, info));
            }
        } else if (info.info != null) {
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.newEmojiImage.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.intro.setVisibility(View.GONE);
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.downloadButton.setVisibility(View.GONE);
            viewHolder.root.setVisibility(View.GONE);
            viewHolder.bannerView.setVisibility(View.VISIBLE);
            final AdInfo adInfo = info.info;
            final String targetUrl = adInfo.url;
            final com.valnezo.overlay.Overlays.ClickItem clickItem;
            // Group 0 banners are tagged STORE_LIST_HOT and banners in every other group
            // STORE_LIST_REMAINING.
            if (groupPosition == 0) {
                clickItem = com.valnezo.overlay.Overlays.ClickItem.STORE_LIST_HOT;
            } else {
                clickItem = com.valnezo.overlay.Overlays.ClickItem.STORE_LIST_REMAINING;
            }
            // With no url the banner is neither sized nor loaded, but its click and close
            // listeners are still set below.
            if (targetUrl != null) {
                {
                    int width = ScreenUtil.getScreenWidth(activity);

                    // Ad banners use a fixed 750x280 ratio, so a 720-wide screen gives round(720 *
                    // 280 / 750) = 269.
                    int height = Math.round((float) width * 280f / 750f);
                    viewHolder.bannerView.setSize(width, height);
                    viewHolder.bannerView.loadImage(targetUrl, 750, 280, new AdLoadCallback(this, clickItem, info, adInfo));
                }
            }
            viewHolder.bannerView.bannerImage.setOnClickListener(new ClickHandler(this, clickItem, info, adInfo));
            viewHolder.bannerView.closeButton.setOnClickListener(new RemoveItemListener(this, groupPosition, info));
        }
        return retval;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns -1 for an empty list or an index past its end instead of throwing.
        if (items.size() > 0 && groupPosition < items.size()) {
            return items.get(groupPosition).size();
        } else {
            return -1;
        }
    }

    public class GroupViewHolder {

        public TextView title;
        public ImageView dtIcon;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // getGroup reads categories at the same index, so categories needs at least as many
        // entries as items.
        return items.size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PackageCategoryBean category_ = (PackageCategoryBean) getGroup(groupPosition);
        View view = null;
        // A fresh holder is made on every call, but on a recycled view it is replaced by the one
        // in the tag.
        GroupViewHolder groupItem = new GroupViewHolder();
        if (convertView == null) {
            view = StoreViews.createGroupItemView(activity);
            Map<String, Integer> ids = (Map<String, Integer>) view.getTag();
            groupItem.title = (TextView) view.findViewById(ids.get("groupItmeTextViewTitle"));
            groupItem.dtIcon = (ImageView) view.findViewById(ids.get("groupItemImageViewDTIcon"));
            view.setTag(groupItem);
        } else {
            view = convertView;
            groupItem = (GroupViewHolder) convertView.getTag();
        }
        // 设置标题
        if (category_.getCategoryName() != null) {
            groupItem.title.setText(category_.getCategoryName());
        }
        // The dtIcon image shows only in the header of group 0.
        if (groupPosition != 0) {
            groupItem.dtIcon.setVisibility(View.GONE);
        } else {
            groupItem.dtIcon.setVisibility(View.VISIBLE);
        }
        view.setClickable(true);
        return view;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions (see getChildId and getGroupId), which shift when the lists
        // change, so they are not declared stable.
        return false;
    }

}
