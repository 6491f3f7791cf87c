/*
 * Builds an AlertDialog from optional parts, shows it, and then widens its window to 90% of the
 * screen width. Errors from building or showing are caught and printed, so the caller gets null.
 */
package app.net

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

object DialogHelper {
    fun createDialog(
        pContext: Context,
        icon: Int = -1,
        title: CharSequence? = null,
        message: CharSequence? = null,
        btnPositive: String? = null,
        listPositive: DialogInterface.OnClickListener? = null,
        btnNegative: String? = null,
        listNegative: DialogInterface.OnClickListener? = null
    ): Dialog? {
        // Stays null if the builder or show() throws, and the resize step then skips it.
        var dlg: Dialog? = null
        try {
            val creator = AlertDialog.Builder(pContext)
            // -1 means no icon, because any other value is passed to setIcon.
            if (icon != -1) {
                creator.setIcon(icon)
            }
            if (title != null && title.isNotEmpty()) {
                creator.setTitle(title)
            }
            if (message != null && message.isNotEmpty()) {
                creator.setMessage(message)
            }
            // A null or empty label leaves that button out, and its listener is then ignored.
            if (btnPositive != null && btnPositive.isNotEmpty()) {
                creator.setPositiveButton(btnPositive, listPositive)
            }
            if (btnNegative != null && btnNegative.isNotEmpty()) {
                creator.setNegativeButton(btnNegative, listNegative)
            }
            // show() creates and displays the dialog, and the window attributes below are applied
            // only after that.
            dlg = creator.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            dlg?.window?.let {
                val lp = it.attributes
                // For example, a 1080-pixel-wide screen gives a 972-pixel dialog.
                lp.width = (ScreenUtils.getScreenWidth() * 0.9).toInt()
                it.attributes = lp
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dlg
    }
}
