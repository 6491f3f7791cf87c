package com.umbrella.im.xianxin.bean

/** A transfer of a chat that its receiver has not taken yet. */
class UnCollectedTransferBean
