/*
 * Reads and writes StatusDto as a JSON object with the keys message and status through Moshi,
 * handing the values to a nullable string adapter and a nullable enum adapter. fromJson tracks
 * which keys appeared in a bit mask. If either key was missing, it builds the object through a
 * cached default-arguments constructor so that the class defaults apply; otherwise it calls the
 * plain constructor. toJson always writes both keys in the same order.
 */
package ch.tutti.api.models.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StatusDtoJsonAdapter(moshi: Moshi) : JsonAdapter<StatusDto>() {
    @Volatile
    private var constructorRef: Constructor<StatusDto>? = null

    /**
     * The index of each name here must match the when branches in fromJson: message is 0 and
     * status is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "status")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "message"
    )
    private val nullableStatusEnumAdapter: JsonAdapter<StatusDto.StatusEnum?> =
         moshi.adapter(StatusDto.StatusEnum::class.java, emptySet(), "status")

    override fun toString(): String {
        // 31 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 9 for "StatusDto"
        // and 1 for ")".
        val sb: StringBuilder = StringBuilder(31)
        sb.append("GeneratedJsonAdapter(").append("StatusDto").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): StatusDto {
        var message: String? = null
        var status: StatusDto.StatusEnum? = null
        // Bit 0 stands for message and bit 1 for status; both start set and are cleared as each
        // key is read, even when its value is JSON null.
        var mask0: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    status = nullableStatusEnumAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared. For example, {"status":"active"} leaves mask0
        // at 0xfffffffe, so the reflective path supplies the default for message.
        if (mask0 == 0xfffffffc.toInt()) {
            return StatusDto(message, status)
        } else {
            val localConstructor: Constructor<StatusDto> = this.constructorRef ?:
            StatusDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    StatusDto.StatusEnum::class.java,
                    kotlin.Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Stored so later calls skip the reflective lookup.
                this.constructorRef = it
            }
            return localConstructor.newInstance(message, status, mask0, null)
        }

    }

    override fun toJson(writer: JsonWriter, value_: StatusDto?) {
        // Writing JSON null for the whole object requires wrapping the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("status")
        nullableStatusEnumAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
