/*
 * Backs a list of emoji packages with a header text row at position 0 and one row per package
 * after it, so a list position is always the package index plus one. getView builds each package
 * row in code, loads its cover, and wires a row tap to open a detail screen and its button to
 * delete the package. Deletion shows the progress dialog, clears the package's files, repository
 * records and gif cache on a new thread, then posts the package to the handler. The static
 * accessors expose the list, the dialog and the broadcast to code outside the instance.
 */
package app.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.io.File;
import java.util.List;

public class EmojiPackageAdapter extends BaseAdapter
{
    public class ViewHolder
    {
        public RelativeLayout root;
        public ImageView      icon;
        public TextView       title;
        public Button         deleteButton;
        public TextView       divider;
    }

    public List<EmojiPackageInfo2> packages;
    public Context                 context;
    public ProgressDialog          progressDialog;
    public EmojiRepository         emojiManager;
    /**
     * Receives the message that deletePackage posts from its worker thread; it is built with this
     * adapter as its argument.
     */
    public Handler                 handler = new DownloadHandler3(this);

    /**
     * Fetches the repository singleton and builds the progress dialog once; its message comes from
     * a resource lookup with a fallback string, and touches outside the dialog do not close it.
     */
    public EmojiPackageAdapter(List<EmojiPackageInfo2> data, Context context)
    {
        this.context = context;
        this.packages = data;
        this.emojiManager = EmojiRepository.getInstance();
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(ResourceUtils.getString3("bqmm_delete_package_text", DownloadButtonState.strings.deletingPackageText));
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the adapter's own list object, so changes to it are changes to the adapter's data.
     */
    public static List getPackages(EmojiPackageAdapter adapter)
    {
        return adapter.packages;
    }

    /**
     * Static route to the private broadcast method, passing the same arguments through.
     */
    public static void notifyPackageRemoved(EmojiPackageAdapter adapter, String content, EmojiPackage emojiPackage)
    {
        adapter.sendPackageRemovedBroadcast(content, emojiPackage);
    }

    public static ProgressDialog getProgressDialog(EmojiPackageAdapter adapter)
    {
        return adapter.progressDialog;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then asks the list view to redraw.
     */
    public void setPackages(List<EmojiPackageInfo2> data)
    {
        this.packages = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // one extra row for the header text at position 0
        return this.packages.size() + 1;
    }

    @Override
    public Object getItem(int position)
    {
        // Position 0 is the header and has no item; any other position n maps to package n - 1, so
        // position 3 returns packages.get(2).
        return position == 0 ? null : this.packages.get(position - 1);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the list position, so ids shift whenever a package before it is removed.
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 0 is the header TextView and type 1 a package row, so the list only hands a
        // recycled header back as a header and a row back as a row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (position == 0)
        {
            // A convertView is reused only when it is a TextView; styling runs only on a freshly
            // created view, since a reused one already has it.
            TextView messageView = (convertView != null) && (convertView instanceof TextView) ?
                    (TextView) convertView :
                    new TextView(this.context);

            if (messageView != convertView)
            {
                messageView.setPadding(0, ScreenUtils.dp2px(20) , 0, ScreenUtils.dp2px(10));
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                messageView.setTextColor(0xFFBCBCBC);
            }

            // An empty list shows the empty-state text; one or more packages show the list heading
            // instead.
            if (this.packages.size() == 0)
                messageView.setText(DownloadButtonState.strings.emptyPackagesText);
            else
                messageView.setText(DownloadButtonState.strings.myPackagesText);

            return messageView;
        }

        // Index into packages, captured by the click lambdas below for this bind.
        final int packagePosition = position - 1;

        RelativeLayout root;
        ViewHolder holder;
        // A new row is built once: a white root holding a horizontal layout with a 50dp icon, a
        // single-line title and a 65x35dp delete button, plus a 1px divider; the holder is stored
        // as the root's tag for reuse.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = root = new RelativeLayout(this.context);
            root.setBackgroundColor(0xffffffff);
            root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            holder.root = root;

            LinearLayout layout = new LinearLayout(this.context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layout.setLayoutParams(layoutParams);

            ImageView imageView = new ImageView(this.context);
            int width = ScreenUtils.dp2px(50);
            int margin = ScreenUtils.dp2px(5);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, width);
            iconParams.setMargins(0, margin, 0, margin);
            imageView.setLayoutParams(iconParams);
            holder.icon = imageView;
            layout.addView(imageView);

            TextView titleView = new TextView(this.context);
            titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTextColor(0xff303030);
            titleView.setSingleLine(true);
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            // Weight 1 lets the title take the width left between the icon and the button, cutting
            // long names at the end.
            titleParams.weight = 1;
            titleParams.setMargins(margin, margin, margin, margin);
            titleView.setLayoutParams(titleParams);
            holder.title = titleView;
            layout.addView(titleView);

            Button button = new Button(this.context);
            button.setText(DownloadButtonState.strings.deleteButtonText);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setPadding(0, 0, 0, 0);
            button.setTextColor(ResourceUtils.getColorOrDefault("bqmm_delete_button_text_color", 0xFFF64949));
            button.setBackgroundColor(ResourceUtils.getColorOrDefault("bqmm_delete_button_background_color", 0xFFFFFFFF));

            button.setBackgroundDrawable(DrawableHelper.createDeleteButtonBackground());
            button.setGravity(Gravity.CENTER);
            button.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dp2px(65), ScreenUtils.dp2px(35)));
            holder.deleteButton = button;
            layout.addView(button);

            root.addView(layout);

            TextView view = new TextView(this.context);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            layoutParams.addRule(RelativeLayout.BELOW, imageView.getId());
            view.setBackgroundColor(0xFFBCBCBC);
            view.setLayoutParams(layoutParams);
            holder.divider = view;

            root.addView(view);

            root.setTag(holder);
        }
        else
        {
            // A recycled row carries its holder as its tag; only package rows reach here because
            // of the view type split.
            holder = (ViewHolder) convertView.getTag();
        }

        EmojiPackageInfo2 emojiPackage = this.packages.get(packagePosition);

        // Shows a placeholder image in the icon while the cover URL loads.
        ImageLoader3.createTarget(holder.icon)
                .placeholder("bqmm_ui_image_bg")
                .load(emojiPackage.coverUrl);

        if (emojiPackage.name != null)
        {
            holder.title.setText(emojiPackage.name);
        }

        // Listeners are set again on every bind so a recycled row acts on the package it now
        // shows.
        holder.deleteButton.setOnClickListener(v -> this.confirmDelete(packagePosition, v));

        holder.root.setOnClickListener(v -> this.openPackageDetail(packagePosition, v));

        if (packagePosition == this.packages.size())
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Opens the detail screen for the package at the given index, passing it as a serializable
     * extra with its download state set to "1"; a package without a guid is ignored. An event
     * carrying the guid is queued before the activity starts.
     */
    private void openPackageDetail(final int position, View view)
    {
        EmojiPackageInfo2 emojiPackage = (EmojiPackageInfo2) this.packages.get(position);
        if (emojiPackage.guid == null)
        {
            return;
        }
        Intent intent = new Intent(this.context, DTStorePackageDetailActivity.class);
        Bundle bundle = new Bundle();
        EmojiPackage package2 = emojiPackage.getEmojiPackage();
        package2.setDownstate("1");
        bundle.putSerializable("EmojiPackages", package2);
        intent.putExtras(bundle);

        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(emojiPackage.guid);
        StoreHub.queueEvent(com.ixdetec.bqmmsdk.event.EventType.clickPackageItemOnEmojisPage.toString(), param);
        this.context.startActivity(intent);
    }

    /**
     * Deletes without any further prompt: after the guid check and a repeat-tap guard it shows the
     * progress dialog, starts deletion on a new thread and queues a removal event with the guid.
     */
    private void confirmDelete(final int position, View view)
    {
        EmojiPackageInfo2 emojiPackage = (EmojiPackageInfo2) this.packages.get(position);
        if (emojiPackage.guid == null)
        {
            return;
        }
        // Skips the tap when isFastClick reports it as a fast repeat, so a quick double tap does
        // not start a second deletion.
        if (FileUtils3.isFastClick())
            return;

        this.progressDialog.show();
        new Thread(() -> this.deletePackage(emojiPackage)).start();

        BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(emojiPackage.guid);
        StoreHub.queueEvent(com.ixdetec.bqmmsdk.event.EventType.removePackageOnMyEmojisPage.toString(), param);
    }

    /**
     * Runs on the worker thread: removes the package's folders under mmemoji_cache and bqmm_gif in
     * the app files directory, drops its gif cache, deletes the package and its emojis from the
     * repository and records the guid as deleted. It then sends the package to the handler in a
     * message with what set to 74599; the adapter's list itself is not changed here.
     */
    private void deletePackage(EmojiPackageInfo2 emojiPackage)
    {
        FileUtils5.deleteFromFilesDir(this.context, "mmemoji_cache" + File.separator + emojiPackage.guid);
        FileUtils5.deleteFromFilesDir(this.context, "bqmm_gif" + File.separator + emojiPackage.guid);
        EmojiStorage.getInstance().removeGifCache(emojiPackage.guid);
        this.emojiManager.deletePackageByGuid(emojiPackage.guid);
        this.emojiManager.deleteEmojisByPackage(emojiPackage.guid);
        EmojiStorage.getInstance().addDeletedEmojiPackage(emojiPackage.guid);
        Message msg = new Message();
        msg.what = 74599;
        msg.obj = emojiPackage;
        this.handler.sendMessage(msg);
    }

    /**
     * Sends a removal notice through BroadcastHub under the action "notification_package",
     * carrying the remove action, the given content and the package as extras.
     */
    private void sendPackageRemovedBroadcast(String content, EmojiPackage predicatePackage)
    {
        Intent intent = new Intent("notification_package");
        intent.putExtra("notification_package", "1");
        intent.putExtra("packagechange_action", "packagechange_action_remove");
        intent.putExtra("packagechange_content", content);
        intent.putExtra("packagechange_package", predicatePackage);

        BroadcastHub.getInstance(this.context)
                .sendBroadcast(intent);
    }
}
