/*
 * Converts AdParameterDto to and from JSON with three required string fields. It has no defaults,
 * so no mask or reflective constructor is needed: missing fields are caught after the loop.
 */
package ch.tutti.api.models.shared

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdParameterDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdParameterDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "value")

    /**
     * This single non-null String adapter serves all three fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AdParameterDto").append(')') }

    override fun fromJson(reader: JsonReader): AdParameterDto {
        // The locals are nullable so that a field absent from the JSON can be told apart from one
        // that was read.
        var id: String? = null
        var label: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws unexpectedNull with the property and JSON
                    // names. A repeated name overwrites the earlier value.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                        "label", reader)
                }
                2 -> {
                    value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                        "value", reader)
                }
            }
        }
        reader.endObject()
        // Any field never read throws missingProperty here. For example, {"id":"a","label":"b"}
        // fails on value.
        return AdParameterDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdParameterDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
