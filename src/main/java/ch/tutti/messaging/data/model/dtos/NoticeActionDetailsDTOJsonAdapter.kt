/*
 * Converts NoticeActionDetailsDTO to and from a JSON object with the keys localizedTitle and
 * localizedText. Reading walks the object, decodes each matched value with a single string
 * adapter, and skips any unknown key along with its value. Writing emits both keys in fixed order.
 */
package ch.tutti.messaging.data.model.dtos

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
internal class NoticeActionDetailsDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NoticeActionDetailsDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("localizedTitle", "localizedText")

    /**
     * One nullable string adapter serves both fields because they share the same type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "localizedTitle",
        )

    /**
     * Sized exactly: 21 characters of prefix plus the 22-character type name plus 1 closing
     * parenthesis gives 44.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("NoticeActionDetailsDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): NoticeActionDetailsDTO {
        var localizedTitle: String? = null
        var localizedText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> localizedTitle = nullableStringAdapter.fromJson(reader)
                // If either key is missing, its local variable stays null and passes straight into
                // the constructor. A repeated key keeps its last value.
                1 -> localizedText = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NoticeActionDetailsDTO(
            localizedTitle = localizedTitle,
            localizedText = localizedText,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: NoticeActionDetailsDTO?,
    ) {
        // A null DTO is rejected here; a nullSafe() wrapper is needed to write a JSON null for it.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("localizedTitle")
        nullableStringAdapter.toJson(writer, value_.localizedTitle)
        writer.name("localizedText")
        nullableStringAdapter.toJson(writer, value_.localizedText)
        writer.endObject()
    }
}
