/*
 * Reads and writes FieldDto as a JSON object with keys fields and value, handing each value to an
 * adapter obtained from the Moshi instance. fromJson records in a bitmask which keys appeared. If
 * both appeared, it calls the constructor directly. Otherwise it looks up the defaults-aware
 * constructor once by reflection and caches it. Unknown keys are skipped.
 */
package ch.tutti.api.models.catparams

import ch.tutti.api.models.forms.InputFieldDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** Moshi adapter for [FieldDto]. */
class FieldDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FieldDto>() {

    /**
     * Index order here must match the when branches in fromJson: fields is 0, value is 1.
     */
    private val options = JsonReader.Options.of("fields", "value")

    private val nullableListOfInputFieldDtoAdapter: JsonAdapter<List<InputFieldDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, InputFieldDto::class.java),
            emptySet(),
            "fields",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "value")

    @Volatile private var constructorRef: Constructor<FieldDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FieldDto)"

    override fun fromJson(reader: JsonReader): FieldDto {
        reader.beginObject()
        var fields: List<InputFieldDto>? = null
        var value: String? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    fields = nullableListOfInputFieldDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffC has only bits 0 and 1 cleared, so this holds only when both keys were seen;
        // e.g. only value present leaves -3, which takes the reflective path below.
        if (mask0 == 0xfffffffC.toInt()) {
            return FieldDto(fields, value)
        }
        val constructor = constructorRef
            ?: (FieldDto::class.java.getDeclaredConstructor(
                List::class.java, String::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it })
        // Set bits in mask0 tell the constructor which parameters take their defaults; the
        // trailing null fills the marker parameter.
        return constructor.newInstance(fields, value, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: FieldDto?) {
        if (value_ == null) {
            // Null is rejected rather than written, so callers needing JSON null must wrap the
            // adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always written, even when the property is null.
        writer.name("fields")
        nullableListOfInputFieldDtoAdapter.toJson(writer, value_.fields)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
