/*
 * current starts at 1, and records stays null until a reply fills it.
 */
package com.umbrella.im.xianxin.bean

/** One page of a group's join records. */
class GroupMemberRecordBean {
    var current: Int = 1
    var records: List<GroupMemberRecord>? = null
}
