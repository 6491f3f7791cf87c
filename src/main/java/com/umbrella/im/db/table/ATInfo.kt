/*
 * Mutable holder for one row: a group, its target type and name, and a message id and time.
 * atMessageTime reads 0 until it is set.
 */
package com.umbrella.im.db.table

import com.umbrella.im.db.constant.MsgTargetTypeEnum

/**
 * Row of the `ATInfo` table; the column names are those the DaoImpls read and write.
 */
class ATInfo {
    var id: Long? = null
    var groupId: String? = null
    var targetTypeEnum: MsgTargetTypeEnum? = null
    var groupName: String? = null
    var atMessageId: String? = null
    var atMessageTime: Long = 0
    var idStr: String? = null
}
