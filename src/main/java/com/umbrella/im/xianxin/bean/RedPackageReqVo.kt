/*
 * Holds only the packet number, which is null until a reply sets it.
 */
package com.umbrella.im.xianxin.bean

/** A red packet just sent, with what paying it needs (T). */
class RedPackageReqVo<T> {
    var rpktNo: String? = null
}
