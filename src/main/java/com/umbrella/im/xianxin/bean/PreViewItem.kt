package com.umbrella.im.xianxin.bean

import java.io.Serializable

/** A picture or video to preview: where it is and its kind (1: picture). */
class PreViewItem(val path: String, val type: Int) : Serializable
