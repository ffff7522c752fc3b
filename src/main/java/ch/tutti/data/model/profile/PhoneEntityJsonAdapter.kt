/*
 * Maps PhoneEntity to and from a two-key JSON object, with phone_number becoming phoneNumber. It
 * shares one String adapter across both fields. Reading ignores unknown keys and requires both
 * values to be present and non-null. Writing emits type first, then phone_number.
 */
package ch.tutti.data.model.profile

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PhoneEntityJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PhoneEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("type", "phone_number")

    /**
     * One adapter serves both fields, since both are Strings; the "type" label does not restrict
     * it to that key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "type")

    override fun toString(): String = "GeneratedJsonAdapter(${"PhoneEntity"})"

    override fun fromJson(reader: JsonReader): PhoneEntity {
        var type: String? = null
        var phoneNumber: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example, {"type":"a","type":"b","phone_number":"1"} yields type "b", because
                // each match overwrites the local.
                0 -> type = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("type", "type", reader)
                1 -> phoneNumber = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("phoneNumber", "phone_number", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName left the unknown name unread, so the name and then its value are
                    // both skipped to reach the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with only type fails here with missingProperty for phoneNumber and
        // phone_number, after the object has been fully read.
        return PhoneEntity(
                type = type ?: throw missingProperty("type", "type", reader),
                phoneNumber = phoneNumber ?: throw missingProperty("phoneNumber", "phone_number",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PhoneEntity?) {
        // Writing a null value needs this adapter wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("phone_number")
        stringAdapter.toJson(writer, value_.phoneNumber)
        writer.endObject()
    }
}
