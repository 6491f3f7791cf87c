/*
 * Carries a string key and an optional payload, with an explicit toString.
 */
package app.net

data class BusEvent(val key: String, val any: Any? = null) {
    override fun toString(): String {
        return "BusEvent(key=${this.key}, any=${this.any})"
    }
}
