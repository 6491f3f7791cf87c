/*
 * A single mutable base URL, empty until something assigns it.
 */
package app.net

/** The server's base URL, as CoreConfig set it. */
object HttpConfig {
    var baseUrl: String = ""
}
