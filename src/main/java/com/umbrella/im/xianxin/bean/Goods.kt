/*
 * Only id defaults to empty, and the other text fields may be null. brandNew and selfMention
 * default to 0, so an unset value reads as new and as pick-up.
 */
package com.umbrella.im.xianxin.bean

/**
 * Goods as the mall lists them: price and stock as the strings the seller typed, the first
 * picture, brandNew 0 for new, selfMention 0 for pick-up (else free shipping), and the seller.
 */
class Goods {
    var id: String = ""
    var productName: String? = null
    var commodityPrice: String? = null
    var salesVolume: String? = null
    var productPicture: String? = null
    var commodityOrigin: String? = null
    var brandNew: Int = 0
    var selfMention: Int = 0
    var friendId: String? = null
}
