/*
 * Gson adapter that writes OsTypeEnum as its integer typeInt and reads an integer back through
 * OsTypeEnum.fromTypeInt. A JSON null maps to a Kotlin null in both directions.
 */
package app.net

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.umbrella.im.db.constant.OsTypeEnum

import java.lang.reflect.Type

class OsTypeEnumAdapter : JsonSerializer<OsTypeEnum>,
    JsonDeserializer<OsTypeEnum> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): OsTypeEnum? {
        return if (null == json || json.isJsonNull) null else {
            // Any element that cannot be read as an int, such as a non-numeric string, does not
            // fail parsing; it falls back to type code 2 before the lookup.
            val typeInt = try {
                json.asInt
            } catch (ignore: Exception) {
                2
            }
            OsTypeEnum.fromTypeInt(typeInt)
        }

    }

    override fun serialize(
        src: OsTypeEnum?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return if (null == src) {
            JsonNull.INSTANCE
        } else {
            // Writes only the numeric code, which deserialize can read back.
            JsonPrimitive(src.typeInt)
        }
    }
}
