package com.umbrella.im.im_core.model

/**
 * The minimum of the IM cache that the login path calls (the cache comes with the im_core
 * package's own issue): which group members are cached.
 */
class CacheModel private constructor() {
    private val cached = HashSet<Pair<Long, Long>>()

    @Synchronized
    fun isCached(groupId: Long, memberId: Long): Boolean = cached.contains(Pair(groupId, memberId))

    @Synchronized
    fun saveCacheList(list: List<Pair<Long, Long>>) {
        cached.addAll(list)
    }

    companion object {
        @JvmStatic
        val instance: CacheModel by lazy { CacheModel() }
    }
}
