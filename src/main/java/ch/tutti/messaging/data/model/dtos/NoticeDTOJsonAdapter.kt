/*
 * Converts NoticeDTO to and from a JSON object whose four keys are all optional. fromJson walks
 * the object and matches each key by its position in options. It fills one local per key and
 * builds the DTO once the object closes. toJson writes the same four keys in a fixed order. The
 * three text fields share one nullable string adapter, and actionDetails goes through the adapter
 * Moshi resolves for NoticeActionDetailsDTO.
 */
package ch.tutti.messaging.data.model.dtos

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
@Suppress("BooleanLiteralArgument", "DEPRECATION", "RedundantSuppression")
class NoticeDTOJsonAdapter(moshi: Moshi) : JsonAdapter<NoticeDTO>() {
    /**
     * Key order here must match the indices 0 to 3 used by fromJson's when branches; reordering
     * one without the other would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("icon", "localizedTitle", "localizedActionText", "actionDetails")

    private val nullableStringAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "icon")

    private val nullableNoticeActionDetailsDTOAdapter =
        moshi.adapter<NoticeActionDetailsDTO?>(
            NoticeActionDetailsDTO::class.java,
            emptySet(),
            "actionDetails",
        )

    /**
     * Capacity 31 is the exact length of the result: 21 characters of prefix, 9 of the type name
     * and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("NoticeDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): NoticeDTO {
        // Every field starts null, so a key missing from the JSON yields null in the DTO, and a
        // key repeated in one object keeps its last value.
        var icon: String? = null
        var localizedTitle: String? = null
        var localizedActionText: String? = null
        var actionDetails: NoticeActionDetailsDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped, name and value both, so extra fields in the input
                    // do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> icon = nullableStringAdapter.fromJson(reader)
                1 -> localizedTitle = nullableStringAdapter.fromJson(reader)
                2 -> localizedActionText = nullableStringAdapter.fromJson(reader)
                3 -> actionDetails = nullableNoticeActionDetailsDTOAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return NoticeDTO(icon = icon, localizedTitle = localizedTitle, localizedActionText = localizedActionText, actionDetails = actionDetails)
    }

    override fun toJson(writer: JsonWriter, value: NoticeDTO?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("localizedTitle")
        nullableStringAdapter.toJson(writer, value.localizedTitle)
        writer.name("localizedActionText")
        nullableStringAdapter.toJson(writer, value.localizedActionText)
        writer.name("actionDetails")
        nullableNoticeActionDetailsDTOAdapter.toJson(writer, value.actionDetails)
        writer.endObject()
    }

}
