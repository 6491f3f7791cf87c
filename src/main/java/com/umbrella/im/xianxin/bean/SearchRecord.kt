package com.umbrella.im.xianxin.bean

import com.umbrella.im.db.constant.MsgTargetTypeEnum

/**
 * The chat records of one conversation that hold the search keyword: the conversation (targetId,
 * type, name, head) and how many records; msg is the record's text when there is just one.
 */
class SearchRecord(
    val targetId: String,
    val type: MsgTargetTypeEnum,
    val name: String,
    val headUrl: String?,
    val count: Int,
    val msg: String
)
