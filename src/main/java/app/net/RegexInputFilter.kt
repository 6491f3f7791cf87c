/*
 * Returning null from filter keeps the change; returning an empty string drops it.
 */
package app.net

import android.text.InputFilter
import android.text.Spanned

/** Lets through only typed or pasted text that matches the regex; other input is dropped. */
class RegexInputFilter(regex: String) : InputFilter {
    private val pattern = Regex(regex)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val input = source.subSequence(start, end)
        // Only the inserted slice is tested, as a whole; an empty slice, such as a deletion,
        // always passes.
        return if (input.isEmpty() || pattern.matches(input)) null else ""
    }
}
