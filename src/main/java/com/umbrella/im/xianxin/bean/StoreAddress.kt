/*
 * userAddressId defaults to empty, and defaultSelection 0 marks an address that is not the
 * default. The other fields may be null.
 */
package com.umbrella.im.xianxin.bean

/** A shipping address; defaultSelection 1 for the user's default one. */
class StoreAddress {
    var userAddressId: String = ""
    var name: String? = null
    var telephone: String? = null
    var area: String? = null
    var detailedInformation: String? = null
    var defaultSelection: Int = 0
}
