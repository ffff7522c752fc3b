/*
 * Converts MaintenanceErrorDto to and from a JSON object with the keys error and url. It delegates
 * error to Moshi's ActionErrorDto adapter and url to its String adapter. Both fields are nullable
 * and have no defaults, so fromJson builds the object directly: an absent key and an explicit JSON
 * null both yield null, and unknown keys are skipped. toJson writes both keys every time,
 * including when a field is null.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for [MaintenanceErrorDto].
 */
public class MaintenanceErrorDtoJsonAdapter : JsonAdapter<MaintenanceErrorDto> {
    /**
     * selectName returns 0 for error and 1 for url, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("error", "url")

    private val nullableActionErrorDtoAdapter: JsonAdapter<ActionErrorDto?>

    private val nullableStringAdapter: JsonAdapter<String?>

    constructor(moshi: Moshi) {
        val cleaningJsonAdapter: JsonAdapter<ActionErrorDto?> = moshi.adapter(
            ActionErrorDto::class.java,
            emptySet(),
            "error",
        )
        this.nullableActionErrorDtoAdapter = cleaningJsonAdapter

        val cleaningJsonAdapter1: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(),
            "url",
        )
        this.nullableStringAdapter = cleaningJsonAdapter1
    }

    public override fun toString(): String = "GeneratedJsonAdapter(MaintenanceErrorDto)"

    public override fun fromJson(reader: JsonReader): MaintenanceErrorDto {
        var error: ActionErrorDto? = null
        var url: String? = null

        reader.beginObject()
        // A key that appears twice keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    error = nullableActionErrorDtoAdapter.fromJson(reader)
                }
                1 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MaintenanceErrorDto(
            error = error,
            url = url,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MaintenanceErrorDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Keys are written in this fixed order, whatever order they were read in.
        writer.beginObject()
        writer.name("error")
        nullableActionErrorDtoAdapter.toJson(writer, value_.error)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
