/*
 * Shows one chat message in a row holding three views, a sticker view, an image view and a plain
 * text view, and makes the one that suits the message visible while hiding the other two.
 * bindContent picks the view from the message class and, for text messages, from msgType, then
 * tags that view through setViewTags; onPayloadChanged just rebinds. The init block makes each
 * TextView child of the sticker view report touches and long clicks to this holder. onTouch and
 * onLongClick share clickEnabled, so that the finger-up after a long press on text is consumed.
 */
package app.net

import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.valnezo.sdk.widget.DTImageView
import com.valnezo.store.widget.DTStoreMessageView
import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.im_core.message.DTData
import com.umbrella.im.im_core.message.FriendNotifyMessage
import com.umbrella.im.im_core.message.TextMessage
import com.umbrella.im.im_core.model.CacheModel
import com.umbrella.im.xianxin.R

class TextMessageHolder(itemView: View, listener: MessageClickListener, hasRead: Boolean):
    MessageViewHolder(itemView, listener, hasRead), View.OnTouchListener, View.OnLongClickListener {

    /**
     * Set false on ACTION_DOWN and true by onLongClick, then returned on ACTION_UP, where true
     * consumes the up event.
     */
    var clickEnabled=true

    init {
        // Emoji spans are drawn at 1.5 times the text size.
        itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView).setUnicodeEmojiSpanSizeRatio(1.5f)
        itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView).setOnLongClickListener(listener.getLongClickListener())
        itemView.findViewById<DTImageView>(R.id.dtImageView).setOnLongClickListener(listener.getLongClickListener())
        // Any exception here, including a failed cast to RelativeLayout, is swallowed, so the
        // children stay unwired and the 17f text size is never set.
        try {
            val layout: RelativeLayout = itemView.findViewById<DTStoreMessageView?>(R.id.dtStoreMessageView) as RelativeLayout
            val childCount = layout.getChildCount()
            for (i in 0 until childCount) {
                val childAt = (itemView.findViewById<DTStoreMessageView?>(R.id.dtStoreMessageView) as RelativeLayout).getChildAt(i)
                if (childAt is TextView) {
                    childAt.setAutoLinkMask(15)
                    // These two calls route the child's long clicks and touches to this holder's
                    // onLongClick and onTouch.
                    childAt.setOnLongClickListener(this)
                    childAt.setOnTouchListener(this)
                }
            }
            (itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView)).setTextSize(2, 17.0f)
        } catch (e: Exception) {
        }
    }

    override fun bindContent(position: Int, msg: Message) {
        // Later steps call isRightAligned() again instead of reusing this value.
        val isRight = isRightAligned()
        setTextColors(
            isRight,
            itemView.findViewById<TextView>(R.id.textView),
            itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView)
        )
        if (msg is TextMessage) {
            val msgType = msg.getMsgType()
            when (msgType) {
                "bigEmojitype" -> {
                    // 表情消息
                    clearBubbleBackground()
                    itemView.findViewById<DTImageView>(R.id.dtImageView).setVisibility(View.GONE)
                    itemView.findViewById<TextView>(R.id.textView).setVisibility(View.GONE)
                    itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView)
                        .setVisibility(View.VISIBLE)
                    // 90 dp is turned into pixels for the current screen and truncated; at density
                    // 2.0 this gives 180 px.
                    itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView).setStickerSize(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            90f,
                            ResourceUtil.getResources().getDisplayMetrics()
                        ).toInt()
                    )
                    setViewTags(
                        itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView),
                        position,
                        msg
                    )
                    // If the message has no data, showSticker receives null.
                    itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView)
                        .showSticker(msg.getMsgData()?.getCode())
                    // Returning here skips the bubble background and text setup that plain text
                    // messages get below.
                    return
                }
                "webSticker" -> {
                    // 表情消息
                    clearBubbleBackground()
                    itemView.findViewById<DTImageView>(R.id.dtImageView).setVisibility(View.VISIBLE)
                    itemView.findViewById<TextView>(R.id.textView).setVisibility(View.GONE)
                    itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView)
                        .setVisibility(View.GONE)
                    val msgData: DTData? = msg.getMsgData()
                    // Without data no image is loaded, but the image view stays visible and is
                    // still tagged.
                    if (msgData != null) {
                        StoreApi.showImage(
                            itemView.findViewById<DTImageView>(R.id.dtImageView),
                            msgData.getStickerUrl(),
                            msgData.getDataId(),
                            msgData.getWidth()?.toInt() ?: 0,
                            msgData.getHeight()?.toInt() ?: 0
                        )
                    }
                    setViewTags(itemView.findViewById<DTImageView>(R.id.dtImageView), position, msg)
                    return
                }
                else -> {}
            }
            // Reached for a TextMessage with any msgType other than the two sticker types.
            setBubbleBackground(isRightAligned())
            itemView.findViewById<DTImageView>(R.id.dtImageView).setVisibility(View.GONE)
            itemView.findViewById<TextView>(R.id.textView).setVisibility(View.GONE)
            itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView)
                .setVisibility(View.VISIBLE)
            itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView)
                .setText(msg.getEmojiName())
            // This replaces the 17f size set in init for every plain text message.
            itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView).setTextSize(2, 15.0f)
            // For group messages, CacheModel is asked to load the sender as a member of the target
            // group.
            if (msg.getTargetType() == MsgTargetTypeEnum.GROUP) {
                CacheModel.Companion.getInstance().loadGroupMember(msg.getTargetId(), msg.getSendId())
            }
            setViewTags(
                itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView),
                position,
                msg
            )
        } else if (msg is FriendNotifyMessage) {
            // Friend notifications show their message string in the plain TextView inside a
            // bubble.
            setBubbleBackground(isRightAligned())
            itemView.findViewById<DTImageView>(R.id.dtImageView).setVisibility(View.GONE)
            itemView.findViewById<TextView>(R.id.textView).setVisibility(View.VISIBLE)
            itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView)
                .setVisibility(View.GONE)
            itemView.findViewById<TextView>(R.id.textView).setText(msg.getMsgString())
            setViewTags(itemView.findViewById<TextView>(R.id.textView), position, msg)
        } else {
            // 不支持的消息类型
            setBubbleBackground(isRightAligned())
            itemView.findViewById<DTImageView>(R.id.dtImageView).setVisibility(View.GONE)
            itemView.findViewById<TextView>(R.id.textView).setVisibility(View.VISIBLE)
            itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView)
                .setVisibility(View.GONE)
            setViewTags(itemView.findViewById<TextView>(R.id.textView), position, msg)
            // Any other message class gets a fixed notice asking the user to download the latest
            // version.
            itemView.findViewById<TextView>(R.id.textView).setText("不支持的消息类型，请下载最新版本")
        }
    }

    /**
     * The payload is ignored, so every payload change redraws the whole row.
     */
    override fun onPayloadChanged(position: Int, t: Message, payload: MessageNotify) {
        bindContent(position, t)
    }

    /**
     * Forwards the long press to the sticker view so that its listener, set in init, runs. Setting
     * clickEnabled makes the next ACTION_UP be consumed, and returning false leaves the event
     * unconsumed.
     */
    override fun onLongClick(v: View?): Boolean {
        (itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView)).performLongClick()
        clickEnabled=true
        return false
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // The tag is read under tag_data from a different R class than the one used for the view
        // ids.
        val tag= (itemView.findViewById<DTStoreMessageView>(R.id.dtStoreMessageView)).getTag(com.shengns.xmgou.R.id.tag_data)
        if (tag is TextMessage){
           // For sticker messages the touch is never consumed and clickEnabled is left unchanged.
           if ((tag as TextMessage).getMsgType() == "bigEmojitype" || (tag as TextMessage).getMsgType() == "webSticker"){
               return false
           }
        }
        // A null event matches neither action, so the method returns false.
        if (event?.action== MotionEvent.ACTION_DOWN){
            clickEnabled=false
        }else if (event?.action== MotionEvent.ACTION_UP){
            return clickEnabled
        }
        return false
    }
}
