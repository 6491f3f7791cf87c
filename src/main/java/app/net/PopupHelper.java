/*
 * Shows a dropdown list of strings under an anchor view and reports the row that was tapped. show
 * stores the context and listener in static fields. showPopup then inflates the list layout, fills
 * it through EmojiListAdapter and opens a focusable PopupWindow sized to its content. A tap
 * dismisses the window and then passes the row's position and string to the stored listener.
 */
package app.net;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.umbrella.im.xxcore.R;

import java.util.List;

public class PopupHelper {
    /**
     * Read by showPopup for inflation and resources, so it must be set, for example by show,
     * before showPopup is called directly.
     */
    public static Context appContext;

    //下标listener
    public static IndexListener indexListener;

    //列表listener
    public static ItemListener itemListener;

    //弹出列表
    public static void showPopup(View anchor, final List<String> list) {
        View popView = LayoutInflater.from(appContext).inflate(R.layout.pop_window_list, null);
        final ListView listView = (ListView) popView.findViewById(R.id.list_poop);
        EmojiListAdapter emojiAdapter = new EmojiListAdapter(appContext, list);
        listView.setAdapter(emojiAdapter);


        // The last argument makes the window focusable, so it takes key events such as back.
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                android.util.Log.i("popupdemo","onTouch : ");
                // Returning false lets each touch continue to the popup's own views, so rows can
                // still be tapped.
                return false;//true:不让下面的view响应
            }
        });

        popWindow.setBackgroundDrawable(appContext.getResources().getDrawable(R.drawable.xmxq_tc_bj));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                // Read when the row is clicked, so the listener from the latest show call receives
                // the selection even for a popup opened earlier.
                if (getItemListener() != null) {
                    getItemListener().onItemSelected(position, list.get(position));
                }
            }
        });
        popWindow.showAsDropDown(anchor);
    }


    public static ItemListener getItemListener() {
        return itemListener;
    }

    public static void show(Context context, View v, List<String> list, ItemListener listener) {
        appContext = context;
        itemListener = listener;
        PopupHelper.showPopup(v, list);
    }



    public interface ItemListener {
        public void onItemSelected(int pos, String id);
    }
    public interface IndexListener {
        public void onIndexSelected(int pos);
    }

}
