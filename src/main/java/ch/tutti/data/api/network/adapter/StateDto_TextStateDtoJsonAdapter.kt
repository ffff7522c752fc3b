/*
 * Converts StateDto.TextStateDto to and from a JSON object with a required string "key" and an
 * optional string "value". Reading matches each name against a prebuilt options table and keeps
 * the last value seen for each field. It skips names it does not know and builds the object only
 * after the closing brace. Writing emits both names in a fixed order.
 */
package ch.tutti.data.api.network.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StateDto_TextStateDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<StateDto.TextStateDto>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is "key" and 1 is "value".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(), "key"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(), "value"
        )

    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(").append("StateDto.TextStateDto").append(')')
        }

    override fun fromJson(reader: JsonReader): StateDto.TextStateDto {
        var key: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for "key" fails here, at the reader's current path. A
                // "key" that is absent is only caught later, when the object is constructed.
                0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "key", "key",
                    reader
                )
                // An explicit null and an absent "value" both leave value null, so after reading
                // the two cases cannot be told apart.
                1 -> value = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // -1 means the name is not in options. Both the name and its value must be
                    // skipped so the reader lands on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return StateDto.TextStateDto(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value_: StateDto.TextStateDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
