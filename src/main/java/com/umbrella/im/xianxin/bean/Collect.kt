/*
 * Pairs a favourite's raw fields with a derived message. message builds a new XMMessage from
 * favoriteType and body on every read and lets ChatAdapter.messageOf choose the Message kind.
 * Nothing is cached, and no sender, time or id reaches it.
 */
package com.umbrella.im.xianxin.bean

import com.umbrella.im.db.bean.Message
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.table.XMMessage
import com.umbrella.im.xianxin.chat.ChatAdapter

/**
 * A kept favourite as the server lists it (favorite/favoriteList): its id, its type (the kept
 * message's MessageTypeEnum typeInt, or TYPE_GOODS) and the message's body or the goods.
 */
class Collect {
    var favoriteId: String? = null
    var favoriteType: Int = 0
    var body: String? = null
    /** The goods of a goods favourite (CollectAdapter.TYPE_GOODS), kept from their detail page. */
    var goods: Goods? = null

    /** The kept message, read as the kind its type names. */
    val message: Message
        get() = ChatAdapter.messageOf(XMMessage().also {
            // fromTypeInt turns the stored typeInt back into the enum that selects the message
            // class.
            it.messageType = MessageTypeEnum.fromTypeInt(favoriteType)
            it.body = body
        })
}
