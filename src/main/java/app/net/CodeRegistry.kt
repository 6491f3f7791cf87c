/*
 * Exposes the integer codes 701 through 707 as named read-only properties.
 */
package app.net

object CodeRegistry {
    val code701: Int = 701
    val code702: Int = 702
    val code703: Int = 703
    val code704: Int = 704
    val code705: Int = 705
    val code706: Int = 706
    val code707: Int = 707
}
