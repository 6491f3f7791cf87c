/*
 * The name and the ID-card number are both nullable, null until set.
 */
package com.umbrella.im.xianxin.bean

/** The user's real-name record. */
class Attestation {
    var name: String? = null
    var idcardNo: String? = null
}
