/*
 * Reads one wrapper object into a StateDto, where the name inside picks the kind of state.
 * Text-field, pull-down and segmented-control states become TextStateDto, and switch states become
 * BooleanStateDto. Both are built from the inner object's "key" and value. The result is null when
 * none of these names appear, and if several appear the last one read wins. Writing is unsupported
 * and throws.
 */
package ch.tutti.data.api.network.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class StateAdapter {

    @FromJson
    fun fromJson(jsonReader: JsonReader): StateDto? {
        var state: StateDto? = null

        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.nextName()) {
                "text_field_state", "pull_down_state", "segmented_control_state" -> {
                    state = extractText(jsonReader)
                }
                "switch_input_state" -> {
                    state = extractBoolean(jsonReader)
                }
                else -> jsonReader.skipValue()
            }
        }
        jsonReader.endObject()
        return state
    }

    @ToJson
    fun toJson(writer: JsonWriter, stateDto: StateDto) {
        throw UnsupportedOperationException("Cannot serialize generic state")
    }

    private fun extractBoolean(jsonReader: JsonReader): StateDto.BooleanStateDto {
        // Switch states carry their value under "is_on" instead of the default "value".
        val (key, value) = jsonReader.extractKeyValue("is_on") { it.nextBoolean() }
        return StateDto.BooleanStateDto(key = key, value = value)
    }

    private fun extractText(jsonReader: JsonReader): StateDto.TextStateDto {
        val (key, value) = jsonReader.extractKeyValue { it.nextString() }
        return StateDto.TextStateDto(key = key, value = value)
    }

    /**
     * Reads {"key": ..., valueKey: ...}; a missing key becomes "" and a missing or null value null.
     * Other names are skipped.
     */
    private fun <T> JsonReader.extractKeyValue(
        valueKey: String = "value",
        valueExtractor: (JsonReader) -> T?
    ): Pair<String, T?> {
        beginObject()
        var key = ""
        var value: T? = null

        while (hasNext()) {
            when (nextName()) {
                "key" -> key = nextString()
                // A JSON null is consumed here, because nextString and nextBoolean throw when they
                // meet a null token.
                valueKey -> value = if (peek() == JsonReader.Token.NULL) nextNull() else valueExtractor(this)
                else -> skipValue()
            }
        }
        endObject()
        return key to value
    }
}
