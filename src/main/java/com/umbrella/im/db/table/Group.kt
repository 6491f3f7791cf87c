/*
 * Mutable holder for one group row. Most settings are Int flags that read 0 until set. cacheTime,
 * cacheState, merberProtect, groupSettingAmount and showRandomRedpacket are Int? and stay null
 * when never filled, which tells them apart from a stored 0.
 */
package com.umbrella.im.db.table


/**
 * Row of the `Group` table; the column names are those the DaoImpls read and write.
 */
class Group {
    var l_id: Long? = null
    var groupId: String? = null
    var createUserId: String? = null
    /**
     * CacheModel.putGroupName, putGroupUrl and putJoinType change groupName, headUrl and joinType
     * in place on the cached instance, after calling the database.
     */
    var groupName: String? = null
    var headUrl: String? = null
    var groupUserRole: Int = 0
    var groupScreenshotSwitch: Int = 0
    var bgurl: String? = null
    var topState: Int = 0
    var joinType: Int = 0
    var expire: String? = null
    var silenceState: Int = 0
    var status: Int = 0
    var needAuth: Int = 0
    var groupCodeStatus: Int = 0
    var viewRedPacketMessageSwitch: Int = 0
    var level: Int = 0
    var describe: String? = null
    var markName: String? = null
    var receiveTip: Int = 0
    var showGroupNickName: Int = 0
    var groupCreateTime: String? = null
    var firstUpperCase: Char? = null
    var pinYin: String? = null
    var isActive: Boolean = false
    var del: Int = 0
    var expand: String? = null
    var cacheTime: Int? = null
    var cacheState: Int? = null
    var merberProtect: Int? = null
    var groupSettingAmount: Int? = null
    var showRandomRedpacket: Int? = null
    var viewRedPacketAmount: String? = null
    var viewUnaccalimedRedPacket: Int = 0
    var luckyRedPacketSwitch: Int = 0
    var sendExclusiveAlipayRedpacket: Int = 0
    var groupCustomerServiceSwitch: Int = 0
    var groupNumberSwitch: Int = 0
    var adminOpenSrp: Int = 0
}
