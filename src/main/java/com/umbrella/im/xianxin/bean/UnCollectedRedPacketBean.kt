package com.umbrella.im.xianxin.bean

/** A red packet of a chat that is not all taken yet. */
class UnCollectedRedPacketBean
