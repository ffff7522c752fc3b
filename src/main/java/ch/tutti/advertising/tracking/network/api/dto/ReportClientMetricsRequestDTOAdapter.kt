/*
 * Moshi adapter that writes a metrics report by hand. toJson emits the metrics list as a top-level
 * JSON array, with no metrics field around it. Each metric becomes an object whose single key is
 * the metric name, and writeProperties supplies that key's value as an object. fromJson is a stub.
 */
package ch.tutti.advertising.tracking.network.api.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class ReportClientMetricsRequestDTOAdapter() {

    @ToJson
    fun toJson(writer: JsonWriter, dto: ReportClientMetricsRequestDTO) {
        with(writer) {
            beginArray()

            dto.metrics.forEach { metric ->
                beginObject()
                // Example: a metric named ad_load with ad_type banner and duration_ms 120 is
                // written as {"ad_load":{"ad_type":"banner","duration_ms":120}}.
                name(metric.name)

                writeProperties(metric.properties)

                endObject()
            }

            endArray()
        }
    }

    /**
     * Reading a report back is not supported; this returns null for any input.
     */
    @FromJson
    fun fromJson(reader: JsonReader): ReportClientMetricsRequestDTO? = null

    // Only String and Int values are written; other value types leave just the name
    private fun JsonWriter.writeProperties(properties: Map<String, Any>) {
        beginObject()
        properties.forEach { property ->
            name(property.key)
            when (val v = property.value) {
                is String -> value(v)
                is Int -> value(v)
            }
        }
        endObject()
    }
}
