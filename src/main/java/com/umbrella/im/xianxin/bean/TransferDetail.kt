/*
 * status defaults to 0, so an unset transfer reads as still waiting for the receiver.
 */
package com.umbrella.im.xianxin.bean

/** A transfer between two users: status 0 waits for the receiver, 1 received, 2 returned. */
class TransferDetail {
    var tranNo: String? = null
    var amount: String? = null
    var status: Int = 0
    var sendId: String? = null
    var receiveId: String? = null
}
