package com.umbrella.im.xianxin.bean

/** A province, city or district of assets/city.json, with the areas under it. */
data class Area(val name: String = "", val children: List<Area>? = null)
