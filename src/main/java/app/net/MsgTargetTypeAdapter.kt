/*
 * Gson adapter that stores MsgTargetTypeEnum as its integer typeInt. Writing turns null into JSON
 * null and a value into a number. Reading turns a missing or JSON null element into null and
 * otherwise looks the number up with fromTypeInt.
 */
package app.net

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.umbrella.im.db.constant.MsgTargetTypeEnum
import java.lang.reflect.Type

class MsgTargetTypeAdapter : JsonSerializer<MsgTargetTypeEnum>, JsonDeserializer<MsgTargetTypeEnum> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): MsgTargetTypeEnum? {
        // A non-numeric element makes asInt throw rather than return null.
        return if (json == null || json.isJsonNull) null else MsgTargetTypeEnum.fromTypeInt(json.asInt)
    }

    override fun serialize(mtte: MsgTargetTypeEnum?, type: Type?, jsonSerializationContext: JsonSerializationContext?): JsonElement {
        return if (mtte == null) JsonNull.INSTANCE else JsonPrimitive(mtte.typeInt)
    }
}
