/*
 * Moshi adapter that maps the single JSON key logo to UploadProfileLogoResponseDTO.logoImagePath
 * and back. fromJson skips unknown keys and requires logo, because the property has no default
 * value to fall back on. toJson always writes that one key.
 */
package ch.tutti.dtos.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UploadProfileLogoResponseDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UploadProfileLogoResponseDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("logo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "logoImagePath")

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("UploadProfileLogoResponseDTO").append(')')
    }

    override fun fromJson(reader: JsonReader): UploadProfileLogoResponseDTO {
        var logoImagePath: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    logoImagePath = stringAdapter.fromJson(reader)
                    // An explicit null fails at once, while an absent key is only detected after
                    // the object has been read to its end.
                    if (logoImagePath == null) {
                        throw Util.unexpectedNull("logoImagePath", "logo", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A response without the logo key raises the exception from Util.missingProperty, so no
        // DTO is ever built with a missing path.
        return UploadProfileLogoResponseDTO(
            logoImagePath = logoImagePath ?: throw Util.missingProperty("logoImagePath", "logo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UploadProfileLogoResponseDTO?) {
        // Null input needs the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("logo")
        stringAdapter.toJson(writer, value_.logoImagePath)
        writer.endObject()
    }
}
