package com.umbrella.im.xianxin.bean

/** A line of the gateway wallet's account history. */
class BillBean
