/*
 * Reads a chat's saved draft from the private "draft" preferences, keyed "group_" or "user_" plus
 * the target id; returns null when nothing is stored.
 */
package com.umbrella.im.xianxin.conversation

import android.content.Context
import androidx.lifecycle.ViewModel
import com.umbrella.im.xianxin.App

/** The unsent text of a conversation, kept per chat target. */
class DraftViewModel : ViewModel() {

    companion object {
        @JvmStatic
        fun getDraftContent(targetId: String?, isGroup: Boolean): String? =
            App.getContext().getSharedPreferences("draft", Context.MODE_PRIVATE)
                .getString((if (isGroup) "group_" else "user_") + targetId, null)
    }
}
