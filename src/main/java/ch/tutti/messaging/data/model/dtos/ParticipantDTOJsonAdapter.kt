/*
 * Converts ParticipantDTO to and from JSON. publicAccountId and role must be present and non-null,
 * while name and active may be null or absent. fromJson reads keys in any order into nullable
 * locals and skips unknown ones. It checks the required pair twice: an explicit null fails as soon
 * as it is read, and a missing key fails after the object ends. toJson writes all four keys in
 * declaration order.
 */
package ch.tutti.messaging.data.model.dtos

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@StabilityInferred(parameters = 0)
@Suppress("BooleanLiteralArgument", "DEPRECATION", "RedundantSuppression")
class ParticipantDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ParticipantDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "publicAccountId", "role", "active")

    private val nullableStringAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    private val stringAdapter =
        moshi.adapter<String>(String::class.java, emptySet(), "publicAccountId")

    private val participantRoleDTOAdapter =
        moshi.adapter<ParticipantRoleDTO>(ParticipantRoleDTO::class.java, emptySet(), "role")

    /**
     * The boxed Boolean class lets this adapter carry a null active value, which the primitive
     * type could not.
     */
    private val nullableBooleanAdapter =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "active")

    /**
     * Capacity 36 equals the length of the label built below.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ParticipantDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): ParticipantDTO {
        var name: String? = null
        var publicAccountId: String? = null
        var role: ParticipantRoleDTO? = null
        var active: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> name = nullableStringAdapter.fromJson(reader)
                // A JSON null for this required field throws at once, naming the property and the
                // reader's current path.
                1 -> publicAccountId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("publicAccountId", "publicAccountId", reader)
                2 -> role = participantRoleDTOAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("role", "role", reader)
                3 -> active = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A required local still null here means its key never appeared, which raises a
        // missing-property error; for example {"publicAccountId":"a"} fails on role.
        return ParticipantDTO(name = name, publicAccountId = publicAccountId ?: throw Util.missingProperty("publicAccountId", "publicAccountId", reader), role = role ?: throw Util.missingProperty("role", "role", reader), active = active)
    }

    override fun toJson(writer: JsonWriter, value: ParticipantDTO?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("publicAccountId")
        stringAdapter.toJson(writer, value.publicAccountId)
        writer.name("role")
        participantRoleDTOAdapter.toJson(writer, value.role)
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value.active)
        writer.endObject()
    }

}
