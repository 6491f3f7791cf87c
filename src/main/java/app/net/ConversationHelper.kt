/*
 * Picks a conversation's default icon and its draft text from the target type.
 */
package app.net

import com.shengns.xmgou.R
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.table.ConversationIn
import com.umbrella.im.xianxin.conversation.DraftViewModel

fun ConversationIn.getDefIconRes(defaultIconRes: Int = -1): Int {
    var iconRes = defaultIconRes
    when (targetType) {
        MsgTargetTypeEnum.MAM -> iconRes = R.mipmap.head_defaul_circle
        MsgTargetTypeEnum.GROUP -> iconRes = R.mipmap.group_group_circle
        else -> {}
    }
    return iconRes
}

/**
 * Returns the draft content, not an id. The flag is true only for GROUP, and other types or a null
 * draft give an empty string.
 */
fun ConversationIn.getDraftId(): String {
    return when (targetType) {
        MsgTargetTypeEnum.MAM ->
            DraftViewModel.getDraftContent(targetId, false) ?: ""
        MsgTargetTypeEnum.GROUP ->
            DraftViewModel.getDraftContent(targetId, true) ?: ""
        else -> ""
    }
}
