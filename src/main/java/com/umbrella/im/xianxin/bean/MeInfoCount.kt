package com.umbrella.im.xianxin.bean

/** The "Me" page's counters (commodity/getCount): the user's goods published, bought and sold. */
data class MeInfoCount(
    val releaseCount: Int = 0,
    val buyCount: Int = 0,
    val sellCount: Int = 0
)
