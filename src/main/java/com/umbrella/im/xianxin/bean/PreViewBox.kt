package com.umbrella.im.xianxin.bean

import java.io.Serializable

/** The items a preview pages through, and the one it opens on. */
class PreViewBox(val datas: ArrayList<PreViewItem>, val position: Int = 0) : Serializable
