package com.umbrella.im.xianxin.bean

/** A group reply the server sends; the app reads none of its fields yet. */
class RouterGroup
