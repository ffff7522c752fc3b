/*
 * Converts MessagePreviewDTO.ImageMessagePreviewDTO to and from a JSON object with the keys
 * timestamp, senderPublicAccountId and content, where content holds the image payload. When
 * reading, each key is matched against a fixed option table and its value is passed to a per-field
 * adapter taken from the Moshi instance at construction. When writing, the three keys are emitted
 * in that same order through the same adapters. Unknown keys are skipped, and a key that never
 * appears leaves its field null.
 */
package ch.tutti.messaging.data.model.dtos

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Date

@StabilityInferred(parameters = 0)
internal class MessagePreviewDTO_ImageMessagePreviewDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessagePreviewDTO.ImageMessagePreviewDTO>() {
    /**
     * The positions 0, 1 and 2 in this table are the branch numbers used in fromJson, so
     * reordering these names means reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "senderPublicAccountId", "content")

    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(
            Date::class.java,
            emptySet(),
            "timestamp",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "senderPublicAccountId",
        )

    private val nullableImagePayloadDTOAdapter: JsonAdapter<ImagePayloadDTO?> =
        moshi.adapter(
            ImagePayloadDTO::class.java,
            emptySet(),
            "imagePayloadDTO",
        )

    /**
     * The capacity of 62 is exact: 21 characters for the prefix, 40 for the type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("MessagePreviewDTO.ImageMessagePreviewDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): MessagePreviewDTO.ImageMessagePreviewDTO {
        var timestamp: Date? = null
        var senderPublicAccountId: String? = null
        var imagePayloadDTO: ImagePayloadDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one, so the last occurrence
            // wins.
            when (reader.selectName(options)) {
                0 -> timestamp = nullableDateAdapter.fromJson(reader)
                1 -> senderPublicAccountId = nullableStringAdapter.fromJson(reader)
                2 -> imagePayloadDTO = nullableImagePayloadDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped; otherwise the next pass would read the value as if it
                    // were a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MessagePreviewDTO.ImageMessagePreviewDTO(
            timestamp = timestamp,
            senderPublicAccountId = senderPublicAccountId,
            imagePayloadDTO = imagePayloadDTO,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MessagePreviewDTO.ImageMessagePreviewDTO?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("timestamp")
        nullableDateAdapter.toJson(writer, value_.timestamp)
        writer.name("senderPublicAccountId")
        nullableStringAdapter.toJson(writer, value_.senderPublicAccountId)
        writer.name("content")
        nullableImagePayloadDTOAdapter.toJson(writer, value_.imagePayloadDTO)
        writer.endObject()
    }
}
