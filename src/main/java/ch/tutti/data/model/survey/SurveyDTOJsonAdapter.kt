/*
 * Converts SurveyDTO to and from JSON by matching keys against a fixed option list and reading
 * each value through one shared String adapter. fromJson records in a bit mask which fields
 * appeared. When both did, it calls the constructor directly; otherwise it passes the mask to the
 * Kotlin default-argument constructor, which is found by reflection once and then cached. toJson
 * always writes both keys, token first.
 */
package ch.tutti.data.model.survey

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Reads and writes [SurveyDTO] as JSON with Moshi.
 */
class SurveyDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SurveyDTO>() {
    /**
     * The index order here sets the branch numbers in fromJson: 0 is token and 1 is url.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "url")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    /**
     * Volatile so a lookup made on one thread is seen by others; threads that race may each do the
     * lookup once.
     */
    @Volatile
    private var constructorRef: Constructor<SurveyDTO>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SurveyDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): SurveyDTO {
        var token: String? = null
        var url: String? = null
        // A cleared bit marks a field that was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key it does not know.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here raises an error rather than being stored as a Kotlin null.
                    token = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("token", "token", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("url", "url", reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Both the name and the value of an unknown key are skipped so the reader
                    // stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 has every bit set except the two lowest, because -1 and ~1 and ~2 gives -4. So both
        // fields were read and neither cast can fail.
        if (mask == -4) {
            return SurveyDTO(token = token as String, url = url as String)
        }
        // Missing fields fall back to their defaults through the synthetic constructor
        val localConstructor: Constructor<SurveyDTO> = this.constructorRef
            ?: SurveyDTO::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask tells the constructor which arguments to replace with their defaults. If only
        // token was present the mask is -2, so url becomes an empty string. The trailing null
        // fills the marker parameter.
        return localConstructor.newInstance(token, url, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: SurveyDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
