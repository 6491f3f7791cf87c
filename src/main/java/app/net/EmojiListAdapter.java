/*
 * Adapts a list of strings to list rows. Each row inflates pop_list_item once and caches its
 * txt_name TextView in a ViewHolder stored as the view's tag; recycled rows reuse that holder to
 * set the item's text.
 */
package app.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umbrella.im.xxcore.R;

import java.util.List;

public class EmojiListAdapter extends BaseAdapter {
    public List<String> items = null;
    public Context context;
    public String type = "emoji";

    public EmojiListAdapter(Context context,List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null by the time the list asks for its count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // 获得ViewHolder对象
            holder = new ViewHolder();
            // 导入布局并赋值给convertview
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_list_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.txt_name);
            // 为view设置标签
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (ViewHolder) convertView.getTag();
        }


        holder.textView.setText(items.get(position));
        return convertView;
    }

    // ViewHolder类
    public class ViewHolder {
        public TextView textView;
    }
}
