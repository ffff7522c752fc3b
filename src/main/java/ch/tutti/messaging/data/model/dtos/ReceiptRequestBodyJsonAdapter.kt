/*
 * Converts ReceiptRequestBody to and from a JSON object with a single offset key, and keeps the
 * Kotlin default of zero when the key is absent. fromJson records in a bit mask whether offset was
 * read. If it was, the public constructor is called directly. Otherwise the synthetic
 * default-arguments constructor is found once by reflection and cached, and the mask tells it to
 * supply the default.
 */
package ch.tutti.messaging.data.model.dtos

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
@Suppress("BooleanLiteralArgument", "DEPRECATION", "RedundantSuppression", "UNCHECKED_CAST")
class ReceiptRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ReceiptRequestBody>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("offset")

    private val intAdapter =
        moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "offset")

    /**
     * Volatile so a constructor found on one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ReceiptRequestBody>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ReceiptRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): ReceiptRequestBody {
        var offset: Int? = 0
        // All bits start set, and clearing bit 0 marks offset as supplied: {"offset":5} leaves -2,
        // equal to 0xFFFFFFFE, while {} leaves -1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null offset is rejected rather than replaced by the default.
                    offset = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("offset", "offset", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xFFFFFFFE.toInt()) {
            return ReceiptRequestBody(
                offset = offset as Int,
            )
        } else {
            val localConstructor = constructorRef
                ?: ReceiptRequestBody::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // Bit 0 is still set in the mask, so the passed offset is ignored and the default
            // applies; the trailing null fills the marker parameter.
            val result = localConstructor.newInstance(
                offset,
                mask0,
                null,
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value: ReceiptRequestBody?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("offset")
        intAdapter.toJson(writer, value.offset)
        writer.endObject()
    }

}
