/*
 * Binds one audio chat message into a list row: it shows the length in whole seconds, sizes the
 * voice bubble in proportion to that length, hides the unread marker and sets the playback icon. A
 * full bind goes through bindContent, while a partial payload update goes through onPayloadChanged
 * and only refreshes the playing state. Both paths use updatePlayingAnimation, which picks sent or
 * received artwork by isRightAligned() and starts or stops an AnimationDrawable.
 */
package app.net

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.shengns.xmgou.R
import com.umbrella.im.db.bean.Message
import com.umbrella.im.im_core.message.AudioMessage
import java.math.BigDecimal

class AudioMessageViewHolder(
    itemView: View,
    listener: MessageClickListener,
    isMultiChooseMd: Boolean
) : MessageViewHolder(itemView, listener, isMultiChooseMd) {

    override
    fun bindContent(position: Int, message: Message) {
        setTextColors(
            isRightAligned(),
            itemView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.timeTV)
        )
        // The message must be an AudioMessage, or this cast throws ClassCastException.
        val audioMessage = message as AudioMessage
        // The duration is divided by 1000 and truncated, so 2500 becomes 2 and 999 becomes 0.
        val duration = BigDecimal(audioMessage.getDuration())
            .divide(BigDecimal(1000)).toInt()
        itemView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.timeTV).text =
            "${if (duration >= 1) duration else 1}\""
        val rl_layout = itemView.findViewById<RelativeLayout>(com.umbrella.im.xianxin.R.id.voiceFL)
        val lp = rl_layout.layoutParams
        // The width is 15% of the screen plus 35% scaled by duration/120, using the unclamped
        // duration. On a 1080 px screen a 60 s clip gives 162 + 189 = 351 px, and a 120 s clip
        // reaches half the screen.
        lp.width = (ScreenUtils.getScreenWidth() * 0.15f + 0.35f * ScreenUtils.getScreenWidth() * duration / 120f).toInt()
        itemView.findViewById<RelativeLayout>(com.umbrella.im.xianxin.R.id.voiceFL).layoutParams = lp
        itemView.findViewById<View>(com.umbrella.im.xianxin.R.id.unreadView)?.visibility = View.GONE
        updatePlayingAnimation(audioMessage.isPlaying)
    }

    override
    /**
     * A partial rebind only toggles the animation and leaves the text and width as they are.
     */
    fun onPayloadChanged(position: Int, message: Message, notify: MessageNotify) {
        val isPlaying = (message as AudioMessage).isPlaying
        updatePlayingAnimation(isPlaying)
    }

    private fun updatePlayingAnimation(playing: Boolean) {
        if (playing) {
            if (isRightAligned()) {
                itemView.findViewById<View>(com.umbrella.im.xianxin.R.id.recordView)
                    .setBackgroundResource(R.drawable.voice_play_send)
            } else {
                itemView.findViewById<View>(com.umbrella.im.xianxin.R.id.recordView)
                    .setBackgroundResource(R.drawable.voice_play_receiver)
            }
            val background = itemView.findViewById<View>(com.umbrella.im.xianxin.R.id.recordView).background
            if (background is AnimationDrawable) {
                val animationDrawable = background
                if (!animationDrawable.isRunning) {
                    animationDrawable.start()
                }
            }
        } else {
            // The running drawable is stopped before its background is swapped for a static frame.
            val background = itemView.findViewById<View>(com.umbrella.im.xianxin.R.id.recordView).background
            if (background is AnimationDrawable) {
                val animationDrawable = background
                if (animationDrawable.isRunning) {
                    animationDrawable.stop()
                }
            }
            if (isRightAligned()) {
                itemView.findViewById<View>(com.umbrella.im.xianxin.R.id.recordView)
                    .setBackgroundResource(R.mipmap.v_anim3)
            } else {
                itemView.findViewById<View>(com.umbrella.im.xianxin.R.id.recordView)
                    .setBackgroundResource(R.mipmap.receiver_voice_node_playing003)
            }
        }
    }

}
