package app.net

/** A built-in emoji: its code and the drawable that shows it. */
class EmojiEntry(val code: Int, val resourceId: Int)
