/*
 * Converts a MessageDTO.ImageMessageDTO to and from a JSON object, passing each of its six values
 * to a nested Moshi adapter created once in the constructor. Reading keeps the last value seen for
 * each key and records in a bit mask whether offset appeared. That mask decides between the plain
 * constructor and a reflective default-argument constructor, which is looked up once and cached.
 * Writing always emits all six names in the same order.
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
class MessageDTO_ImageMessageDTOJsonAdapter(moshi: Moshi) : JsonAdapter<MessageDTO.ImageMessageDTO>() {
    /**
     * selectName returns the index in this list, so the when branches in fromJson rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "timestamp", "senderPublicAccountId", "offset", "notice", "content")

    /**
     * The last argument is only the name Moshi puts in error messages. This one adapter reads and
     * writes both id and senderPublicAccountId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "timestamp")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "offset")

    private val nullableNoticeDTOAdapter: JsonAdapter<NoticeDTO?> =
        moshi.adapter(NoticeDTO::class.java, emptySet(), "noticeDTO")

    private val nullableImagePayloadDTOAdapter: JsonAdapter<ImagePayloadDTO?> =
        moshi.adapter(ImagePayloadDTO::class.java, emptySet(), "imagePayloadDTO")

    /**
     * Filled on the first read that lacks offset and reused afterwards. If two threads race, both
     * look the constructor up and either stored value works.
     */
    @Volatile
    private var constructorRef: Constructor<MessageDTO.ImageMessageDTO>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"MessageDTO.ImageMessageDTO"})"

    override fun fromJson(reader: JsonReader): MessageDTO.ImageMessageDTO {
        var id: String? = null
        var timestamp: Date? = null
        var senderPublicAccountId: String? = null
        var offset: Int? = null
        var noticeDTO: NoticeDTO? = null
        var imagePayloadDTO: ImagePayloadDTO? = null
        // All bits start set. Only bit 3 (value 8), the slot of offset as the fourth constructor
        // parameter, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key absent from the input leaves its variable null, and a repeated key overwrites
            // the earlier value.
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
                5 -> imagePayloadDTO = nullableImagePayloadDTOAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when offset appeared, even as JSON null: -1 and 0xfffffff7 gives 0xfffffff7,
        // so the values read, null included, go to the primary constructor.
        if (mask0 == 0xfffffff7.toInt()) {
            return MessageDTO.ImageMessageDTO(
                id = id,
                timestamp = timestamp,
                senderPublicAccountId = senderPublicAccountId,
                offset = offset,
                noticeDTO = noticeDTO,
                imagePayloadDTO = imagePayloadDTO,
            )
        } else {
            // offset was absent, so mask0 is still -1. Bit 3 being set tells this synthetic
            // constructor (the six values, an int mask and a marker) to use offset's declared
            // default instead of the null passed.
            val localConstructor: Constructor<MessageDTO.ImageMessageDTO> = this.constructorRef ?:
                MessageDTO.ImageMessageDTO::class.java.getDeclaredConstructor(
                    String::class.java, Date::class.java, String::class.java, Int::class.javaObjectType, NoticeDTO::class.java,
                    ImagePayloadDTO::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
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
                /* imagePayloadDTO = */
                imagePayloadDTO,
                /* mask0 = */
                mask0,
                /* constructorMarker = */
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null. Each property is passed to its adapter,
     * null or not, right after its name.
     */
    override fun toJson(writer: JsonWriter, value_: MessageDTO.ImageMessageDTO?) {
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
        nullableImagePayloadDTOAdapter.toJson(writer, value_.imagePayloadDTO)
        writer.endObject()
    }
}
