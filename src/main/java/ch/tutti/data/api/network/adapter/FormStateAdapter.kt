package ch.tutti.data.api.network.adapter

import ch.tutti.data.model.dform.FormState
import ch.tutti.data.model.dform.LocationSelectValue
import ch.tutti.data.model.dform.MultiSelectValue
import ch.tutti.data.model.dform.RangeValue
import ch.tutti.data.model.dform.SingleSelectValue

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Custom Moshi JSON adapter for FormState.
 *
 * Serialization Format:
 * - State objects are serialized as JSON objects with field names as keys
 * - SingleSelectValue → the selected option's value (null if no option is selected)
 * - MultiSelectValue → array of option values
 * - LocationSelectValue → array of locality ids
 * - RangeValue → object with optional "start" and "end" fields (or empty object if both null)
 *
 * Deserialization:
 * - FormState deserialization is not supported.
 */
class FormStateAdapter {

    /**
     * Always throws, so this adapter can only be used for writing.
     */
    @FromJson
    fun fromJson(jsonReader: JsonReader): FormState {
        // Deserialization is not supported for FormState
        throw UnsupportedOperationException(
            "Cannot deserialize FormState"
        )
    }

    @ToJson
    fun toJson(writer: JsonWriter, state: FormState) {
        // Field names from the state content become the object's keys, in iteration order.
        writer.beginObject()

        state.content.forEach { (fieldName, value) ->
            writer.name(fieldName)

            // A value of any other kind writes nothing after its name, leaving the object
            // unfinished.
            when (value) {
                is SingleSelectValue -> writeSingleSelectValue(writer, value)
                is MultiSelectValue -> writeMultiSelectValue(writer, value)
                is LocationSelectValue -> writeLocationSelectValue(writer, value)
                is RangeValue -> writeRangeValue(writer, value)
            }
        }

        writer.endObject()
    }

    private fun writeSingleSelectValue(
        jsonWriter: JsonWriter,
        value: SingleSelectValue
    ) {
        // With no option selected a null is written after the field name, so the field is left out
        // unless the writer serializes nulls.
        value.option?.let { option ->
            jsonWriter.value(option.value)
        } ?: jsonWriter.nullValue()
    }

    private fun writeMultiSelectValue(
        jsonWriter: JsonWriter,
        value: MultiSelectValue
    ) {
        // An empty options list writes an empty array rather than omitting the field.
        jsonWriter.beginArray()
        value.options.forEach { option ->
            jsonWriter.value(option.value)
        }
        jsonWriter.endArray()
    }

    private fun writeLocationSelectValue(
        jsonWriter: JsonWriter,
        value: LocationSelectValue
    ) {
        jsonWriter.beginArray()
        value.localities.forEach { locality ->
            jsonWriter.value(locality.id)
        }
        jsonWriter.endArray()
    }

    private fun writeRangeValue(
        jsonWriter: JsonWriter,
        value: RangeValue
    ) {
        // Both bounds null still writes an empty object.
        jsonWriter.beginObject()
        // Bounds are written as doubles, so a min of 5 comes out as "start": 5.0; a null bound is
        // left out.
        value.min?.let { jsonWriter.name(RANGE_VALUE_MIN).value(it.toDouble()) }
        value.max?.let { jsonWriter.name(RANGE_VALUE_MAX).value(it.toDouble()) }
        jsonWriter.endObject()
    }

    companion object {
        /**
         * Public so other code can share the same key name.
         */
        const val FIELD_TYPE_KEY = "type"

        private const val RANGE_VALUE_MIN = "start"
        private const val RANGE_VALUE_MAX = "end"
    }
}
