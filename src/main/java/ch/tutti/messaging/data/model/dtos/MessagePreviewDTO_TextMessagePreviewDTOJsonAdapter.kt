/*
 * Reads and writes MessagePreviewDTO.TextMessagePreviewDTO as a JSON object whose content key
 * carries the text payload, next to timestamp and senderPublicAccountId. fromJson walks the object
 * key by key and lets a per-field adapter, resolved once from Moshi, decode each matched value.
 * Anything unmatched is skipped. toJson writes the same three keys in fixed order. Every field is
 * nullable, so an empty object produces a DTO with all three fields set to null.
 */
package ch.tutti.messaging.data.model.dtos

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Date

@StabilityInferred(parameters = 0)
internal class MessagePreviewDTO_TextMessagePreviewDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MessagePreviewDTO.TextMessagePreviewDTO>() {
    /**
     * The index that selectName returns is a position in this list: timestamp is 0,
     * senderPublicAccountId is 1 and content is 2.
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

    private val nullableTextPayloadDTOAdapter: JsonAdapter<TextPayloadDTO?> =
        moshi.adapter(
            TextPayloadDTO::class.java,
            emptySet(),
            "textPayloadDTO",
        )

    /**
     * The buffer is sized exactly: 21 characters of prefix plus 39 of type name plus 1 closing
     * parenthesis gives 61.
     */
    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("MessagePreviewDTO.TextMessagePreviewDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): MessagePreviewDTO.TextMessagePreviewDTO {
        var timestamp: Date? = null
        var senderPublicAccountId: String? = null
        var textPayloadDTO: TextPayloadDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicated key is decoded again and replaces the earlier value.
            when (reader.selectName(options)) {
                0 -> timestamp = nullableDateAdapter.fromJson(reader)
                1 -> senderPublicAccountId = nullableStringAdapter.fromJson(reader)
                2 -> textPayloadDTO = nullableTextPayloadDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping only the name would leave the reader positioned on its value, which
                    // would break the next selectName call.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MessagePreviewDTO.TextMessagePreviewDTO(
            timestamp = timestamp,
            senderPublicAccountId = senderPublicAccountId,
            textPayloadDTO = textPayloadDTO,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MessagePreviewDTO.TextMessagePreviewDTO?,
    ) {
        // The DTO itself may not be null here, although its fields may be; a nullSafe() wrapper
        // writes JSON null for a null DTO instead of throwing.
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
        nullableTextPayloadDTOAdapter.toJson(writer, value_.textPayloadDTO)
        writer.endObject()
    }
}
