package com.umbrella.im.xianxin.bean

/** A wallet account just created. */
class NewWalletInfo
