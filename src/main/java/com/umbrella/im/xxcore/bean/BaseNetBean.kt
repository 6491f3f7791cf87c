/*
 * Gson fills this generic wrapper from the server's JSON; body stays null when the reply carries
 * none.
 */
package com.umbrella.im.xxcore.bean

/**
 * The envelope of every server reply: errorCode 0 is success, errMsg the server's message,
 * showErrMsgType how to show it (1: in the view), body the payload.
 */
class BaseNetBean<T> {
    /**
     * Defaults to 0, which reads as success, when the field is absent.
     */
    var errorCode: Long = 0
    var errMsg: String? = null
    var showErrMsgType: Int = 0
    var body: T? = null

    override fun toString(): String {
        return "BaseNetBean(errorCode=$errorCode, errMsg=$errMsg, showErrMsgType=$showErrMsgType, body=$body)"
    }
}
