/*
 * Returns index unchanged, throwing ArithmeticException when a counter has wrapped to negative.
 */
package app.net

@PublishedApi
internal fun checkIndexOverflow(index: Int): Int {
    if (index < 0) {
        throw ArithmeticException("Index overflow has happened")
    }
    return index
}
