/*
 * Converts GooglePlayProductID to and from JSON objects with Moshi. fromJson matches keys in any
 * order through the options table, skips unknown keys and rejects explicit nulls. When both keys
 * were read it calls the constructor directly. Otherwise it uses the default-argument constructor,
 * found by reflection, so that missing fields get their empty-string defaults. That constructor is
 * looked up on first need and cached in a volatile field shared across calls, and toJson always
 * writes both keys.
 */
package ch.tutti.common_domain.entities.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GooglePlayProductIDJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GooglePlayProductID>() {
    @Volatile
    private var constructorRef: Constructor<GooglePlayProductID>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("monthly", "yearly")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "monthly")

    override fun toString(): String = "GeneratedJsonAdapter(GooglePlayProductID)"

    override fun fromJson(reader: JsonReader): GooglePlayProductID {
        var monthly: String? = null
        var yearly: String? = null

        // Bits still set mark properties absent from the JSON, left to their defaults
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    monthly =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("monthly", "monthly", reader)
                    // Clearing bit 0 (and -2) records that monthly was present.
                    mask = mask and -2
                }
                1 -> {
                    yearly =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("yearly", "yearly", reader)
                    // Clearing bit 1 records yearly; with both bits cleared, -1 and -2 and -3
                    // gives -4.
                    mask = mask and -3
                }

                -1 -> {
                    // An unknown key is dropped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -4 means both keys were read, so the non-null assertions below cannot fail.
        return if (mask == -4) {
            GooglePlayProductID(
                monthly = monthly!!,
                yearly = yearly!!,
            )
        } else {
            // Each bit still set in mask makes the constructor use that parameter's default: only
            // yearly read leaves mask at -3, so monthly becomes "".
            val constructorRef: Constructor<GooglePlayProductID>? = this.constructorRef

            (constructorRef ?: run {
                val constructor =
                    GooglePlayProductID::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )

                constructor.also { this.constructorRef = it }
            }).newInstance(monthly, yearly, mask, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: GooglePlayProductID?,
    ) {
        (value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values."))

        writer.beginObject()

        writer.name("monthly")
        stringAdapter.toJson(writer, value_.monthly)

        writer.name("yearly")
        stringAdapter.toJson(writer, value_.yearly)

        writer.endObject()
    }
}
