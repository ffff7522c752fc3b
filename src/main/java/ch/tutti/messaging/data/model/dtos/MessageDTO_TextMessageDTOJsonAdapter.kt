/*
 * Reads and writes a MessageDTO.TextMessageDTO as a JSON object with keys id, timestamp,
 * senderPublicAccountId, offset, notice and content, where content holds the text payload. Parsing
 * fills six locals from nested adapters and clears one mask bit when offset is seen. It then calls
 * the primary constructor or, if offset never appeared, a cached reflective constructor that
 * applies offset's default. Serialising writes every key in a fixed order.
 */
package ch.tutti.messaging.data.model.dtos

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

@StabilityInferred(parameters = 0)
class MessageDTO_TextMessageDTOJsonAdapter(moshi: Moshi) : JsonAdapter<MessageDTO.TextMessageDTO>() {
    /**
     * Order matters: positions 0 to 5 here are the branch numbers in fromJson, and notice and
     * content feed noticeDTO and textPayloadDTO.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "timestamp", "senderPublicAccountId", "offset", "notice", "content")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "timestamp")

    /**
     * Int::class.javaObjectType asks for a boxed Integer adapter, so JSON null can come back as a
     * null offset.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "offset")

    private val nullableNoticeDTOAdapter: JsonAdapter<NoticeDTO?> =
        moshi.adapter(NoticeDTO::class.java, emptySet(), "noticeDTO")

    private val nullableTextPayloadDTOAdapter: JsonAdapter<TextPayloadDTO?> =
        moshi.adapter(TextPayloadDTO::class.java, emptySet(), "textPayloadDTO")

    /**
     * Looked up lazily by fromJson and then kept. Volatile makes a stored value visible across
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<MessageDTO.TextMessageDTO>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"MessageDTO.TextMessageDTO"})"

    override fun fromJson(reader: JsonReader): MessageDTO.TextMessageDTO {
        var id: String? = null
        var timestamp: Date? = null
        var senderPublicAccountId: String? = null
        var offset: Int? = null
        var noticeDTO: NoticeDTO? = null
        var textPayloadDTO: TextPayloadDTO? = null
        // -1 sets every bit. Clearing bit 3 (mask 0xfffffff7) marks offset, parameter index 3, as
        // supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, missing ones stay null, and a duplicate key keeps its
            // later value.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> timestamp = nullableDateAdapter.fromJson(reader)
                2 -> senderPublicAccountId = nullableStringAdapter.fromJson(reader)
                3 -> {
                    offset = nullableIntAdapter.fromJson(reader)
                    // Clear the default-value bit for "offset".
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> noticeDTO = nullableNoticeDTOAdapter.fromJson(reader)
                5 -> textPayloadDTO = nullableTextPayloadDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"offset": 2} leaves mask0 at -9, which equals 0xfffffff7.toInt(), so this
        // direct call is taken. An explicit null offset takes it too and stores null.
        if (mask0 == 0xfffffff7.toInt()) {
            return MessageDTO.TextMessageDTO(
                id = id,
                timestamp = timestamp,
                senderPublicAccountId = senderPublicAccountId,
                offset = offset,
                noticeDTO = noticeDTO,
                textPayloadDTO = textPayloadDTO,
            )
        } else {
            // With no offset key, mask0 is still -1. The default-argument constructor matches the
            // six property types plus an int mask and a constructor marker, and bit 3 of that mask
            // makes it fill in offset's default.
            val localConstructor: Constructor<MessageDTO.TextMessageDTO> = this.constructorRef ?:
                MessageDTO.TextMessageDTO::class.java.getDeclaredConstructor(
                    String::class.java, Date::class.java, String::class.java,
                    Int::class.javaObjectType, NoticeDTO::class.java, TextPayloadDTO::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The trailing null fills the marker slot, which only exists to tell this constructor
            // apart from the others.
            return localConstructor.newInstance(
                /* id = */
                id,
                /* timestamp = */
                timestamp,
                /* senderPublicAccountId = */
                senderPublicAccountId,
                /* offset = */
                offset,
                /* noticeDTO = */
                noticeDTO,
                /* textPayloadDTO = */
                textPayloadDTO,
                /* mask0 = */
                mask0,
                /* constructorMarker = */
                null
            )
        }
    }

    /**
     * Rejects a null value with NullPointerException, so callers wrap with nullSafe() to write
     * JSON null. All six names are written even when a property is null.
     */
    override fun toJson(writer: JsonWriter, value_: MessageDTO.TextMessageDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("timestamp")
        nullableDateAdapter.toJson(writer, value_.timestamp)
        writer.name("senderPublicAccountId")
        nullableStringAdapter.toJson(writer, value_.senderPublicAccountId)
        writer.name("offset")
        nullableIntAdapter.toJson(writer, value_.offset)
        writer.name("notice")
        nullableNoticeDTOAdapter.toJson(writer, value_.noticeDTO)
        writer.name("content")
        nullableTextPayloadDTOAdapter.toJson(writer, value_.textPayloadDTO)
        writer.endObject()
    }
}
