package app.net;

import android.view.View;

import androidx.annotation.NonNull;

import com.umbrella.im.db.bean.Message;

/**
 * 消息 Item 点击事件监听
 */
public interface MessageItemListener {
    /**
     * 消息 Item 点击
     * @param view
     * @param position
     * @param message
     */
    void onItemClick(View view, int position, Message message);
    /**
     * Long press on a message Item. Unlike a plain click, it returns a boolean result to the
     * caller.
     */
    boolean onItemLongClick(View view, int position, Message message);

    /**
     * 消息 Item 头像点击
     * @param view
     * @param position
     * @param message
     */
    void onAvatarClick(View view, int position, Message message);

    /**
     * 消息 Item 内容点击
     * @param view
     * @param position
     * @param message
     */
    void onContentClick(View view, int position, Message message);
    /**
     * 消息 Item 状态点击
     * @param view
     * @param position
     * @param message
     */
    void onStatusClick(View view, int position, Message message);

    /**
     * item 中点击引用消息
     * @param view
     * @param position
     * @param message
     */
    @NonNull
    Boolean onQuoteClick(View view, int position, Message message);

    /**
     * 消息 Item 重发点击
     * @param view
     * @param position
     * @param message
     */
    void onResendClick(View view, int position, Message message);
}
