/*
 * Every part is nullable, favorite included, so a reply that omits a part leaves it null.
 */
package com.umbrella.im.xianxin.bean

/** A goods' detail page: the goods, its pictures and whether the user keeps it as a favourite. */
class GoodsDetail {
    var commodity: Goods? = null
    var commodityDetails: List<CommodityDetails>? = null
    var favorite: Boolean? = null
}
