/*
 * Builds a full-width update dialog from dialog_new_version. It fills in the message and wires the
 * submit button, and optionally the cancel button, to the caller's listeners.
 */
package app.net

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.shengns.xmgou.R

object UpdateDialogHelper {

    fun buildDialog(
        activity: Activity,
        title: String? = "发现新版本",
        msg: String? = "",
        hideCancel: Boolean,
        cancelListener: View.OnClickListener,
        okListener: View.OnClickListener
    ): Dialog {
        val dialog = CustomDialog.Builder(activity)
            .setContentLayout(R.layout.dialog_new_version)
            .setFullWidth()
            .build()
        dialog.contentView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.msg).text = msg
        val cancel = dialog.contentView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.cancel)
        // When hideCancel is set, the cancel view is GONE and takes no space, and cancelListener
        // is never attached.
        if (hideCancel) {
            cancel.visibility = View.GONE
        } else {
            cancel.visibility = View.VISIBLE
            dialog.contentView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.cancel)
                .setOnClickListener(cancelListener)
        }
        // The submit view always gets okListener, whatever hideCancel is.
        dialog.contentView.findViewById<TextView>(com.umbrella.im.xianxin.R.id.submit).setOnClickListener(okListener)
        return dialog
    }
}
