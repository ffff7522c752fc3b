/*
 * Converts the FilterDescriptionFields fragment between JSON and its Kotlin data class. fromJson
 * reads the keys of an object its caller has opened, storing each known value until selectName
 * returns an index outside the list, then builds the object. toJson writes disabled, name and
 * label in that order, leaving the object's braces to the caller.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object FilterDescriptionFieldsImpl_ResponseAdapter {
  public object FilterDescriptionFields : Adapter<ch.tutti.catalog.fragment.FilterDescriptionFields>
      {
    /**
     * Positions here drive the when branches: 0 is disabled, 1 is name, 2 is label.
     */
    public val RESPONSE_NAMES: List<String> = listOf("disabled", "name", "label")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.FilterDescriptionFields {
      var disabled: Boolean? = null
      var name: String? = null
      var label: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            // disabled goes through the nullable Boolean adapter, so a JSON null or a missing key
            // both leave it null.
            disabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          }

          1 -> {
            name = StringAdapter.fromJson(reader, customScalarAdapters)
          }

          2 -> {
            label = StringAdapter.fromJson(reader, customScalarAdapters)
          }

          else -> break
        }
      }
      // name and label are required, so a missing key makes !! throw a NullPointerException.
      // disabled passes through as read.
      return ch.tutti.catalog.fragment.FilterDescriptionFields(
        disabled = disabled,
        name = name!!,
        label = label!!
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.FilterDescriptionFields,
    ) {
      writer.name("disabled")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.disabled)

      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)

      writer.name("label")
      StringAdapter.toJson(writer, customScalarAdapters, value.label)
    }
  }
}
