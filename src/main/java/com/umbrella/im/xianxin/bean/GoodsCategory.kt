/*
 * id defaults to empty, and the category's name may be null.
 */
package com.umbrella.im.xianxin.bean

/** A category of the mall's goods. */
class GoodsCategory {
    var id: String = ""
    var categoriesName: String? = null
}
