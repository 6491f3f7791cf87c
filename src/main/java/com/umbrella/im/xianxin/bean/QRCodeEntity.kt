package com.umbrella.im.xianxin.bean

/**
 * What a QR code carries: the user it shows and, for a group's code, the group.
 */
class QRCodeEntity(val userId: String, val groupId: String? = null)
