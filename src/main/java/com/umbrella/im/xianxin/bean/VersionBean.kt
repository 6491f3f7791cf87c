package com.umbrella.im.xianxin.bean

/** A released version of the app: its name ("1.2.0"), what it brings, and whether it is a must. */
class VersionBean(
    var versionName: String = "",
    var content: String = "",
    var isForce: Int = 0
)
