/*
 * Holds one word set that background loads replace whole and the mask functions read. Until a load
 * succeeds the set is empty, and text passes through unmasked.
 */
package app.net

import android.content.Context
import io.reactivex.Observable

/**
 * The second sensitive-word list (for videos): loaded from assets or a file like
 * SensitiveWordFilter's, masking each listed word of at least the given length.
 */
object WordFileLoader {
    /**
     * Volatile, so a set written on the loader thread is seen by callers on other threads. The set
     * is swapped, never changed in place.
     */
    @Volatile
    private var words: Set<String> = emptySet()

    @JvmStatic
    fun readWords(file: String): Set<String> = SensitiveWordFilter.loadWordsFromFile(file)

    @JvmStatic
    fun initFromAssets(context: Context, fileName: String?) {
        // A null name leaves the current words as they are. A failed load only logs, and it
        // likewise keeps the old set.
        if (fileName == null) return
        Observable.just(fileName).map { SensitiveWordFilter.loadWordsFromAssets(context.applicationContext, it) }
            .subscribeOn(Schedulers.single())
            .subscribe({ words = it }, { AudioLogger.info(SensitiveWordFilter.TAG, "init video word error") })
    }

    @JvmStatic
    fun initFromFile(file: String) {
        Observable.just(file).map { readWords(it) }
            .subscribeOn(Schedulers.single())
            .subscribe({ words = it }, { AudioLogger.info(SensitiveWordFilter.TAG, "init video word error") })
    }

    @JvmStatic
    fun maskWords(text: String, ch: Char): String = maskWordsAtLeast(text, ch, SensitiveWordFilter.MIN_WORD_LENGTH)

    @JvmStatic
    fun maskWordsAtLeast(text: String, ch: Char, minWordLen: Int): String =
        words.filter { it.length >= minWordLen }.sortedByDescending { it.length }
            .fold(text) { masked, word -> masked.replace(word, ch.toString().repeat(word.length)) }
}
