package com.umbrella.im.xianxin.bean

/** A red packet and who took how much of it. */
class RedPacketDetailBean
