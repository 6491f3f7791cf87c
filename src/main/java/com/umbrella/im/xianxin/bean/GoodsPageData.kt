/*
 * An empty class; it holds no fields or members to carry data.
 */
package com.umbrella.im.xianxin.bean

class GoodsPageData
