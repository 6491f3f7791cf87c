package com.umbrella.im.xianxin.bean

/** A red packet of the user's sent or received list. */
class RedPacketRecord
