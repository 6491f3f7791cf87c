/*
 * An LRU cache of Message objects keyed by string, whose size argument counts entries because each
 * entry weighs one.
 */
package app.net

import android.util.LruCache
import com.umbrella.im.db.bean.Message as CachedItem

class ItemCache(size: Int) : LruCache<String, CachedItem>(size) {
    override fun sizeOf(key: String?, value: CachedItem?): Int {
        return 1  // Each entry is one "unit" in terms of size
    }
}
