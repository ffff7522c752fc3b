/*
 * Reads and writes a PlansDto as a JSON object whose one known key is "items", passing the list
 * itself to an adapter that Moshi builds for List<PlanDto>. Reading walks the object's names and
 * skips every other name, while writing emits only that key.
 */
package ch.tutti.dtos.subscriptions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlansDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PlansDto>() {
    /**
     * This is the name table that selectName matches against: "items" gives index 0 and any
     * unmatched name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items")
    private val listOfPlanDtoAdapter: JsonAdapter<List<PlanDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PlanDto::class.java),
                    emptySet(), "items")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("PlansDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PlansDto {
        var items: List<PlanDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the list is rejected here rather than being treated as absent.
                0 ->
                items = listOfPlanDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
                        "items", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no "items" key, such as {}, fails here instead of producing an empty
        // list.
        return PlansDto(
                items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlansDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfPlanDtoAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}
