/*
 * Helpers that turn a string into a pinyin index letter or a lower-cased conversion, falling back
 * to a default when the input is empty or conversion gives nothing usable.
 */
package app.net

/**
 * 获取拼音首字母
 */
fun getFirstLetter(s: String?, defChar: Char = '#'): Char {
    try {
        if (s == "") {
            return defChar
        }
        if (s == null) {
            return defChar
        }
        var first = 0
        var last = s.length - 1
        var trim = false

        // Trim characters up to ' ' from both ends.
        while (first <= last) {
            val item = s[if (!trim) first else last]
            if (!trim) {
                if (item <= ' ') {
                    first++
                } else {
                    trim = true
                }
            } else {
                if (item <= ' ') {
                    last--
                } else {
                    break
                }
            }
        }
        val subSt = s.subSequence(first, last + 1).toString()

        val fChar = subSt.first()
        var c: Char = defChar
        // Only the first character of the pinyin counts: a result starting with 'z' gives 'Z',
        // while a digit or symbol gives defChar.
        PinYinConverter.getPinYin(fChar)?.let {
            c = it.first()
            if (Character.isUpperCase(c)) {
                // Already upper case.
            } else if (Character.isLowerCase(c)) {
                c = Character.toUpperCase(c)
            } else {
                return defChar
            }
        } ?: return defChar

        return c
    } catch (e: Exception) {
        AudioLogger.debug("PinYinUtil", e.message)
    }
    return defChar
}

fun toLowerCaseOrEmpty(s: String?): String {
    // A null conversion result, or a null s that yields one, becomes an empty string.
    return PinYinConverter.convertOrDefault(s, "")?.toLowerCase() ?: ""
}
