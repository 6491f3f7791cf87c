package com.umbrella.im.xianxin.bean

/** A section of the search results: its header (isHeader), or the "more" row that ends it. */
class SearchSection(val name: String, val isHeader: Boolean)
