/*
 * Mutable holder for one stored message. Message wraps an instance and reads it field by field.
 * toSocketJson serializes the whole object with a plain Gson, so renaming a property here changes
 * the JSON key the server receives. The enum columns are nullable and default to null.
 */
package com.umbrella.im.db.table

import com.umbrella.im.db.constant.MessageDownloadTypeEnum
import com.umbrella.im.db.constant.MessageReadTypeEnum
import com.umbrella.im.db.constant.MessageSendTypeEnum
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgDestTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.constant.OsTypeEnum

/**
 * Row of the `Message` table; the column names are those the DaoImpls read and write.
 */
class XMMessage {
    var id: Long? = null
    var msgId: String? = null
    var targetId: String? = null
    var targetName: String? = null
    var targetHeadUrl: String? = null
    var sendId: String? = null
    var sendName: String? = null
    var sendHeadUrl: String? = null
    var receiveId: String? = null
    var sendOsType: OsTypeEnum? = null
    var receiveOsType: OsTypeEnum? = null
    var targetType: MsgTargetTypeEnum? = null
    var messageType: MessageTypeEnum? = null
    var destType: MsgDestTypeEnum? = null
    /**
     * JSON text that Message.body() parses; null, or text that is not a JSON object, reads there
     * as an empty object.
     */
    var body: String? = null
    var sendTime: Long = 0
    var receiveTime: Long? = null
    var readStatus: MessageReadTypeEnum? = null
    var sendStatus: MessageSendTypeEnum? = null
    var downloadStatus: MessageDownloadTypeEnum? = null
    var localExp: String? = null
}
