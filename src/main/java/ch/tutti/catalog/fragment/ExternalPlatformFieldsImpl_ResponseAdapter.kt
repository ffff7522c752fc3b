/*
 * Converts the ExternalPlatformFields fragment between JSON and its Kotlin data class. fromJson
 * reads keys from an object its caller has opened, keeping each known value until selectName
 * returns an index outside the list. It then builds the object. toJson writes the three keys back
 * in list order, without opening or closing the object itself.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object ExternalPlatformFieldsImpl_ResponseAdapter {
  public object ExternalPlatformFields : Adapter<ch.tutti.catalog.fragment.ExternalPlatformFields> {
    /**
     * selectName returns a position in this list, so the indices 0, 1 and 2 below depend on this
     * order.
     */
    public val RESPONSE_NAMES: List<String> = listOf("externalURL", "label", "logoURL")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.ExternalPlatformFields {
      var externalURL: String? = null
      var label: String? = null
      var logoURL: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            externalURL = StringAdapter.fromJson(reader, customScalarAdapters)
          }

          1 -> {
            label = StringAdapter.fromJson(reader, customScalarAdapters)
          }

          2 -> {
            // logoURL uses the nullable string adapter, so a JSON null is accepted and kept as
            // null.
            logoURL = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          }

          else -> break
        }
      }
      // externalURL and label are required; if either never appeared, !! throws a
      // NullPointerException. A repeated key keeps its last value.
      return ch.tutti.catalog.fragment.ExternalPlatformFields(
        externalURL = externalURL!!,
        label = label!!,
        logoURL = logoURL
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.ExternalPlatformFields,
    ) {
      writer.name("externalURL")
      StringAdapter.toJson(writer, customScalarAdapters, value.externalURL)

      writer.name("label")
      StringAdapter.toJson(writer, customScalarAdapters, value.label)

      writer.name("logoURL")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.logoURL)
    }
  }
}
