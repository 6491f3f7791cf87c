/*
 * As a Gson serializer and deserializer for MessageTypeEnum, maps each constant to its typeInt and
 * back, so the JSON carries that number instead of the constant's name.
 */
package app.net

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.umbrella.im.db.constant.MessageTypeEnum
import java.lang.reflect.Type

/**
 * Writes MessageTypeEnum as its typeInt, a plain JSON number, and reads that number back.
 */
class MessageTypeAdapter : JsonSerializer<MessageTypeEnum>, JsonDeserializer<MessageTypeEnum> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): MessageTypeEnum? {
        // A missing element or a JSON null becomes null; any other element goes through asInt, so
        // a value that is not a number makes Gson throw.
        return if (json == null || json.isJsonNull) null else MessageTypeEnum.fromTypeInt(json.asInt)
    }

    override fun serialize(mte: MessageTypeEnum?, type: Type?, jsonSerializationContext: JsonSerializationContext?): JsonElement {
        return if (mte == null) JsonNull.INSTANCE else JsonPrimitive(mte.typeInt)
    }
}
