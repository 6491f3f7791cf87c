/*
 * current defaults to 1 and records to null, whatever the element type T.
 */
package com.umbrella.im.xianxin.bean

/**
 * One page of a paged list as the server sends it: the page's records and its page number.
 */
class PageBean<T> {
    var records: List<T>? = null
    var current: Int = 1
}
