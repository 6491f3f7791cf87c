/*
 * Defaults to 0, so a reply without the flag reads as needing no consent.
 */
package com.umbrella.im.xianxin.bean

/** The answer to a friend request: isNeedAuth 1 when it waits for the other user's consent. */
class IsNeedAuthBean {
    var isNeedAuth: Int = 0
}
