/*
 * Backs a grid with the given list directly, so positions and items follow the list's order and
 * each item's id is simply its position. Each cell is a single ImageView that is sized and loaded
 * again on every bind.
 */
package app.net;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

/** The package page's emoji grid: each emoji's thumbnail, square, smaller in a grid of emojis. */
public class EmojiGridAdapter extends BaseAdapter {
    public final List<Emoji> emojis;
    public final Context context;
    public final boolean isEmoji;

    public EmojiGridAdapter(List<Emoji> emojis, Context context, boolean isEmoji) {
        this.emojis = emojis;
        this.context = context;
        this.isEmoji = isEmoji;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; anything else is replaced with a
        // new one.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Cells are 50 dp squares when isEmoji is set and 70 dp otherwise, converted to pixels for
        // the layout params.
        int size = ScreenUtils.dp2px(isEmoji ? 50 : 70);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // The placeholder shows until the thumbnail arrives, and a reused view gets the new
        // position's thumbnail.
        ImageLoader3.createTarget(image).placeholder("bqmm_ui_image_bg").load(emojis.get(position).getThumbail());
        return image;
    }
}
