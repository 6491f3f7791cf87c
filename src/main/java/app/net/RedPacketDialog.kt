/*
 * Builds and shows a centered dialog for a red packet, filled from a RedPacketDetailBean, and pops
 * its panel in with a scale animation. show inflates the layout, sizes it from the display, and
 * binds the sender, type and note texts. The open button calls openClick with false and the look
 * link calls it with true. The dialog is returned, or null if any exception is thrown during
 * setup.
 */
package app.net

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.shengns.xmgou.R
import com.umbrella.im.xianxin.bean.RedPacketDetailBean

object RedPacketDialog {
    @SuppressLint("SetTextI18n")
    fun show(
        context: Activity,
        detail: RedPacketDetailBean,
        isRedDetail: Boolean = false,
        openClick: (View, Boolean) -> Unit
    ): Dialog? {
        try {
            val dialog = Dialog(context, R.style.MMThem_DataSheet)
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val onCreateView = inflater.inflate(R.layout.dialog_red_packet_kai, null) as LinearLayout
            val display = context.windowManager.defaultDisplay
            // The minimum size is 11/14 of the display, using integer division. For example, a
            // width of 1080 gives 1080*11/14 = 848.
            onCreateView.minimumWidth = display.width * 11 / 14
            onCreateView.minimumHeight = display.height * 11 / 14
            onCreateView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.clean).setOnClickListener {
                dialog.dismiss()
            }

            val userHead = onCreateView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.user_head)
            userHead.loadImage(detail.headUrl)
            val tvUserName = onCreateView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.user_name)
            tvUserName.text = "来自${detail.remarkName}的红包"
            val redType = onCreateView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.red_type)
            // Type 0x02 gets the exclusive-packet wording; 0x01 and any other value share the
            // plain wording.
            when (detail.rpktType) {
                0x01->{
                    redType.text = "发了一个红包"
                }
                0x02->{
                    redType.text = "发了一个专属红包"
                }
                else->{
                    redType.text = "发了一个红包"
                }
            }

            val tvRedBeizhu = onCreateView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.red_beizhu)
            // A null or empty note falls back to a fixed greeting.
            tvRedBeizhu.text = if(detail.rpktContent.isNullOrEmpty()) "恭喜发财,财源广进!" else detail.rpktContent

            val openRedPacket = onCreateView.findViewById<ImageView>(com.umbrella.im.xianxin.R.id.red_open)
            openRedPacket.setOnClickListener {
                openClick(it,false)
            }
            val tvLook= onCreateView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.tv_look)
            // The look link is visible only when isRedDetail is true, but its click listener is
            // attached either way.
            tvLook.setVisible(isRedDetail)
            onCreateView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.tv_look).setOnClickListener {
                openClick(it,true)
            }
            val window = dialog.window
            // Without a window, the dialog is still returned but is never shown, and no animation
            // starts.
            if (window != null) {
                val objectAnim = ValueAnimator.ofFloat(0f, 100f)
                objectAnim.interpolator = AnticipateOvershootInterpolator()
                objectAnim.duration = 500
                objectAnim.addUpdateListener {
                    val value = it.animatedValue as Float
                    val rlRoot = onCreateView.findViewById<LinearLayout>(com.umbrella.im.xianxin.R.id.red_ll)
                    // Maps the animated range 0..100 to a scale of 0.5..1.0; for example, 50 gives
                    // 0.5 + 50/200 = 0.75. The anticipate-overshoot interpolator briefly pushes
                    // the value past both ends, so the scale dips below 0.5 and rises above 1.0.
                    val scale = 0.5f + (value / 200f)
                    onCreateView.findViewById<LinearLayout>(com.umbrella.im.xianxin.R.id.red_ll).scaleX = scale
                    rlRoot.scaleY = scale
                }
                // Ending a running animation on dismiss jumps it to its final value, so no further
                // updates follow after the dialog closes.
                dialog.setOnDismissListener {
                    if (objectAnim.isRunning) objectAnim.end()
                }
                val attributes = window.attributes
                attributes.x = 0
                attributes.y = 0
                attributes.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER
                dialog.onWindowAttributesChanged(attributes)
                dialog.setContentView(onCreateView)
                dialog.show()
                objectAnim.start()
            }
            return dialog
        } catch (e: Exception) {
            // Any failure during setup, such as a view id missing from the layout, yields null
            // instead of propagating. Callers must handle a null dialog.
            return null
        }
    }

}
