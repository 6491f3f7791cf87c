package com.umbrella.im.xianxin.bean

/**
 * A message to keep as a favourite (favorite/addFavorite): its type (MessageTypeEnum's typeInt)
 * and its body as the message holds it.
 */
class CollectBean(var favoriteType: Int, var body: String?)
