/*
 * One nullable field holding the picture's value for the detail page.
 */
package com.umbrella.im.xianxin.bean

/** One picture of a goods' detail. */
class CommodityDetails {
    var productDetails: String? = null
}
