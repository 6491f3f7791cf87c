/*
 * Groups string key constants and integer code constants in one object, so code that stores a
 * value and code that reads it back can name the same constant. Each member is a compile-time
 * const, so its value is inlined wherever it is used, and a changed value only reaches callers
 * once they are recompiled.
 */
package app.net

/**
 * 跳转界面时用到的 key 放这里
 */
object ExtraKeys {
    const val WEB_URL = "WebUrl"//跳转网页页面Key

    //支付宝
    const val ALI_PAY_REG_ORDER_NO = "ALiPayRegOrderNo"

    //消息接收、内部跳转会使用
    const val TARGET_ID = "targetId"
    const val TARGET_TYPE = "targetType"
    const val TARGET_NAME = "targetName"
    const val GROUP_ROLE = "groupRole"
    const val TARGET_URL = "targetUrl"
    const val TARGET = "target"
    const val USER_ID = "userId"
    const val PICTURE_DATA = "pictureData" //图片key
    const val PREVIEW_BOX = "preViewBox"//预览图key
    const val PHONE_CONTACT = "phoneContact"//联系人key
    const val MESSAGE_READ_SWITCH = "messageReadSwitch"//消息已阅读开关
    const val TYPE = "type"
    const val PICTURE_POSITION = "picturePosition"//图片位置key
    const val CHAT_RECORDS = "chatRecords"//聊天记录key
    const val CHAT_GO_GALLERY = "chatGoGallery"//聊天跳转图片选择key
    const val CHANGE_REMARK = "changeRemark"//修改备注key
    const val CHAT_GO_GALLERY_DATA = "chatGoGalleryData"
    const val CLEAN_MAM_CHAT_RECORD = "cleanMamChatRecord"//清空聊天记录
    const val DATA = "data"
    /**
     * Unlike most keys here, this value is snake_case, as is SWITCH_USER_EVENT, so callers should
     * use the constant and not retype the string.
     */
    const val LOGOUT_EVENT = "logout_event"
    const val CLEAN_GROUP_CHAT_RECORD = "cleanGroupChatRecord"
    const val SWITCH_USER_EVENT = "switch_user_event"
    const val IDS = "ids"
    const val RED_PACKET_NO = "redPacketNo"
    const val VCARD_FRIEND = "vCardFriend"
    const val WALLET_TYPE = "walletType"
    const val DEFAULT_SEND_MESSAGE = "defalutSendMessage"
    const val COLLECT = "collect"
    const val SHOW_MENU = "showMenu"
    const val WX_USER = "wxUser"

    /**
     * Each event code holds exactly the number in its own name; the set is not contiguous, and
     * EVENT_CODE_60 sits apart from the others.
     */
    const val EVENT_CODE_8001 = 8001
    const val EVENT_CODE_7000 = 7000
    const val EVENT_CODE_7001 = 7001
    const val EVENT_CODE_7004 = 7004
    const val EVENT_CODE_7005 = 7005
    const val EVENT_CODE_8000 = 8000
    const val EVENT_CODE_9000 = 9000
    const val EVENT_CODE_9001 = 9001
    const val EVENT_CODE_9002 = 9002
    const val EVENT_CODE_9003 = 9003
    const val EVENT_CODE_9004 = 9004
    const val EVENT_CODE_9005 = 9005
    const val EVENT_CODE_9006 = 9006
    const val EVENT_CODE_9007 = 9007
    const val EVENT_CODE_9008 = 9008
    const val EVENT_CODE_9009 = 9009
    const val EVENT_CODE_9010 = 9010
    const val EVENT_CODE_9011 = 9011
    const val EVENT_CODE_9012 = 9012
    const val EVENT_CODE_9013 = 9013
    const val EVENT_CODE_9014 = 9014
    const val EVENT_CODE_60 = 60

    const val POSITION = "position"//位置key
    const val ADDRESS = "address"//地址key
    const val GOODS_ID = "goodsId"
    const val GOODS = "goods"
}
