/*
 * Holds six Long code constants in a companion object, each named after its own numeric value.
 */
package app.net

class AppCodes {
    companion object {
        const val CODE_10010012: Long = 10010012
        const val CODE_30020006: Long = 30020006
        const val CODE_40020001: Long = 40020001
        const val CODE_30030006: Long = 30030006
        const val CODE_1000500: Long = 1000500
        const val CODE_10010025: Long = 10010025
    }
}
