/*
 * userId defaults to empty, and the text and picture list stay null until set.
 */
package com.umbrella.im.xianxin.bean

/** A post on the square: who posted it, its text and its pictures. */
class SquareInfoBean {
    var userId: String = ""
    var nickName: String? = null
    var loveBeclaration: String? = null
    var squareImgs: List<String>? = null
}
