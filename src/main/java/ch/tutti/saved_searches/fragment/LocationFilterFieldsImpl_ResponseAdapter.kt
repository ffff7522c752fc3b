/*
 * Converts LocationFilterFields to and from JSON, with one adapter object for each level of
 * nesting. Each fromJson reads the fields of the current object by name. It passes nested values
 * down to the next adapter, wrapped with obj(), nullable() and list() to match the declared Kotlin
 * types. Each toJson does the same in reverse: it writes the field name, then hands the value to
 * that same adapter chain. The obj() wrappers open and close the nested JSON objects, so each
 * method works only on the fields inside one object.
 */
package ch.tutti.saved_searches.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@StabilityInferred(parameters = 1)
object LocationFilterFieldsImpl_ResponseAdapter {
  @StabilityInferred(parameters = 0)
  object LocationFilterFields : Adapter<ch.tutti.saved_searches.fragment.LocationFilterFields> {
    /**
     * selectName returns index 0 for "locationValue", and fromJson matches on that index.
     */
    val RESPONSE_NAMES: List<String> = listOf("locationValue")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.saved_searches.fragment.LocationFilterFields {
      var locationValue:
          ch.tutti.saved_searches.fragment.LocationFilterFields.LocationValue? = null
      // Reads fields until selectName gives an index other than 0; locationValue stays null if the
      // field never appears.
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // nullable() turns a JSON null into a null LocationValue, and obj() enters the nested
          // object before LocationValue.fromJson reads its fields.
          0 -> locationValue = LocationValue.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.saved_searches.fragment.LocationFilterFields(
        locationValue = locationValue
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.saved_searches.fragment.LocationFilterFields
    ) {
      // The name must be written first so that the value written next belongs to it; a null
      // locationValue is written as JSON null.
      writer.name("locationValue")
      LocationValue.obj().nullable().toJson(writer, customScalarAdapters, value.locationValue)
    }
  }

  @StabilityInferred(parameters = 0)
  object LocationValue : Adapter<ch.tutti.saved_searches.fragment.LocationFilterFields.LocationValue> {
    val RESPONSE_NAMES: List<String> = listOf("selectedLocalities")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.saved_searches.fragment.LocationFilterFields.LocationValue {
      var selectedLocalities:
          List<ch.tutti.saved_searches.fragment.LocationFilterFields.SelectedLocality?>? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // The wrapper order matches List<SelectedLocality?>?: the outer nullable() allows a null
          // list, list() reads the array, and the inner nullable() allows null elements.
          0 -> selectedLocalities = SelectedLocality.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ch.tutti.saved_searches.fragment.LocationFilterFields.LocationValue(
        selectedLocalities = selectedLocalities
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.saved_searches.fragment.LocationFilterFields.LocationValue
    ) {
      writer.name("selectedLocalities")
      // Uses the same wrapper chain as fromJson, so a null list and null elements are each written
      // as JSON null.
      SelectedLocality.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.selectedLocalities)
    }
  }

  @StabilityInferred(parameters = 0)
  object SelectedLocality : Adapter<ch.tutti.saved_searches.fragment.LocationFilterFields.SelectedLocality> {
    val RESPONSE_NAMES: List<String> = listOf("name")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.saved_searches.fragment.LocationFilterFields.SelectedLocality {
      var name:  String? = null
      // name stays null unless selectName returns index 0 for "name".
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // name is non-null in the data class, so if "name" never appears, !! throws
      // NullPointerException and the whole parse fails.
      return ch.tutti.saved_searches.fragment.LocationFilterFields.SelectedLocality(
        name = name!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ch.tutti.saved_searches.fragment.LocationFilterFields.SelectedLocality
    ) {
      writer.name("name")
      StringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
  }
}
