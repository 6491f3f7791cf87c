/*
 * A Gson adapter that maps MsgDestTypeEnum to and from its integer typeInt. A null or JSON null
 * element reads as null, and a null enum writes JSON null.
 */
package app.net

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.umbrella.im.db.constant.MsgDestTypeEnum
import java.lang.reflect.Type

class MsgDestTypeAdapter: JsonSerializer<MsgDestTypeEnum>, JsonDeserializer<MsgDestTypeEnum> {
    override fun deserialize(element: JsonElement?, type: Type?, context: JsonDeserializationContext?): MsgDestTypeEnum? {
        // Because asInt is used, a numeric string such as "2" is read as 2 before fromTypeInt maps
        // it.
        return if (element == null || element.isJsonNull) null else MsgDestTypeEnum.fromTypeInt(element.asInt)
    }

    override fun serialize(mdte: MsgDestTypeEnum?, type: Type?, context: JsonSerializationContext?): JsonElement {
        return if (mdte == null) JsonNull.INSTANCE else JsonPrimitive(mdte.typeInt)
    }
}
