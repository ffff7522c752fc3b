/*
 * Converts AddressEntity to and from a JSON object with the keys type, address_line, region and
 * zip_code. The String and nullable Int adapters are taken from the Moshi instance once, at
 * construction. fromJson fills nullable locals while it walks the object and builds the entity
 * only after the object closes. toJson writes all four keys in a fixed order. type and
 * address_line must be present and non-null, while region and zip_code may be null or absent.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddressEntity>() {
    /**
     * The position of each name is the index that selectName returns to the when in fromJson: 0 is
     * type, 1 address_line, 2 region and 3 zip_code, so reordering this list breaks that mapping.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type",
            "address_line",
            "region",
            "zip_code",
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "type",
        )
    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, so a JSON null is read and
     * written for region and zip_code rather than rejected.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "region",
        )

    override fun toString(): String =
        buildString(35) {
            append("GeneratedJsonAdapter(")
            append("AddressEntity")
            append(')')
        }

    override fun fromJson(reader: JsonReader): AddressEntity {
        var type: String? = null
        var addressLine: String? = null
        var region: Int? = null
        var zipCode: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for any key not in options, so the name and its whole
                    // value are skipped and extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    type =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader,
                        )

                1 ->
                    addressLine =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "addressLine",
                            "address_line",
                            reader,
                        )

                2 -> region = nullableIntAdapter.fromJson(reader)
                3 -> zipCode = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A required key that never appeared leaves its local null and throws missingProperty
        // here, while an explicit JSON null was already rejected inside the loop.
        return AddressEntity(
            type =
                type ?: throw Util.missingProperty(
                    "type",
                    "type",
                    reader,
                ),
            addressLine =
                addressLine ?: throw Util.missingProperty(
                    "addressLine",
                    "address_line",
                    reader,
                ),
            region = region,
            zipCode = zipCode,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AddressEntity?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(
            writer,
            value_.type,
        )
        writer.name("address_line")
        stringAdapter.toJson(
            writer,
            value_.addressLine,
        )
        writer.name("region")
        nullableIntAdapter.toJson(
            writer,
            value_.region,
        )
        writer.name("zip_code")
        nullableIntAdapter.toJson(
            writer,
            value_.zipCode,
        )
        writer.endObject()
    }
}
