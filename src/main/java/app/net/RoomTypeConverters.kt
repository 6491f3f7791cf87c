/*
 * Maps the stored integers of the seven imported enums to enum constants and back, for Room to use
 * when this class is registered as a type converter. Each enum gets a pair of methods: reading
 * calls the enum's fromTypeInt with the stored value, and writing stores the enum's typeInt. Null
 * passes through unchanged in both directions, so a nullable column stays null rather than turning
 * into some default constant.
 */
package app.net

import androidx.room.TypeConverter
import com.umbrella.im.db.constant.MessageDownloadTypeEnum
import com.umbrella.im.db.constant.MessageReadTypeEnum
import com.umbrella.im.db.constant.MessageSendTypeEnum
import com.umbrella.im.db.constant.MessageTypeEnum
import com.umbrella.im.db.constant.MsgDestTypeEnum
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import com.umbrella.im.db.constant.OsTypeEnum

class RoomTypeConverters {

    /**
     * Int 转 Enum
     */

    @TypeConverter
    fun intToMessageDownloadType(value: Int?): MessageDownloadTypeEnum? {
        // Inside run, the receiver and value are the same non-null Int. A null column skips the
        // lookup and yields null. What an unknown number maps to is decided by fromTypeInt.
        return value?.run {
            MessageDownloadTypeEnum.fromTypeInt(value)
        }
    }

    @TypeConverter
    fun intToMessageReadType(value: Int?): MessageReadTypeEnum? {
        return value?.run {
            MessageReadTypeEnum.fromTypeInt(value)
        }
    }

    @TypeConverter
    fun intToMessageSendType(value: Int?): MessageSendTypeEnum? {
        return value?.run {
            MessageSendTypeEnum.fromTypeInt(value)
        }
    }

    @TypeConverter
    fun intToMessageType(value: Int?): MessageTypeEnum? {
        return value?.run {
            MessageTypeEnum.fromTypeInt(value)
        }
    }

    @TypeConverter
    fun intToMsgTargetType(value: Int?): MsgTargetTypeEnum? {
        return value?.run {
            MsgTargetTypeEnum.fromTypeInt(value)
        }
    }

    @TypeConverter
    fun intToMsgDestType(value: Int?): MsgDestTypeEnum? {
        return value?.run {
            MsgDestTypeEnum.fromTypeInt(value)
        }
    }

    @TypeConverter
    fun intToOsType(value: Int?): OsTypeEnum? {
        return value?.run {
            OsTypeEnum.fromTypeInt(value)
        }
    }


    /**
     * Stores typeInt, so reading a value back gives the same constant only as long as fromTypeInt
     * maps each typeInt to its own enum.
     */
    @TypeConverter
    fun messageDownloadTypeToInt(messageDownloadType: MessageDownloadTypeEnum?): Int? {
        return messageDownloadType?.typeInt
    }

    @TypeConverter
    fun messageReadTypeToInt(messageType: MessageReadTypeEnum?): Int? {
        return messageType?.typeInt
    }

    @TypeConverter
    fun messageSendTypeToInt(messageSendType: MessageSendTypeEnum?): Int? {
        return messageSendType?.typeInt
    }

    @TypeConverter
    fun messageTypeToInt(messageType: MessageTypeEnum?): Int? {
        return messageType?.typeInt
    }
    @TypeConverter
    fun msgDestTypeToInt(msgDestType: MsgDestTypeEnum?): Int? {
        return msgDestType?.typeInt
    }

    @TypeConverter
    fun osTypeToInt(osType: OsTypeEnum?): Int? {
        return osType?.typeInt
    }
    /**
     * Declared last but paired with intToMsgTargetType; Room matches converters by type, not by
     * order.
     */
    @TypeConverter
    fun msgTargetTypeToInt(msgTargetType: MsgTargetTypeEnum?): Int? {
        return msgTargetType?.typeInt
    }
}
