/*
 * Converts PhoneNumberDto to and from a JSON object with one optional "number" field. It follows
 * the same mask scheme as the other generated adapters, using one bit for number.
 */
package ch.tutti.api.models.listing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhoneNumberDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PhoneNumberDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("number")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "number")

    @Volatile
    private var constructorRef: Constructor<PhoneNumberDto>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PhoneNumberDto").append(')') }

    override fun fromJson(reader: JsonReader): PhoneNumberDto {
        var number: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    number = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0 even when the JSON value is null, so an explicit null counts as
                    // set.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // This holds only when "number" was read. For {} the mask stays -1, so the defaults
        // constructor is used and number gets its default of null.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PhoneNumberDto(
                number = number
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                PhoneNumberDto::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The defaults constructor is looked up once and cached. Two threads may race to cache
            // it, and either result works.
            return localConstructor.newInstance(
                number,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PhoneNumberDto?) {
        // A null DTO throws here; nullSafe() is needed to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        nullableStringAdapter.toJson(writer, value_.number)
        writer.endObject()
    }
}
