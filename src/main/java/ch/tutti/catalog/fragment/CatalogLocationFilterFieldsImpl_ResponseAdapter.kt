/*
 * Converts the CatalogLocationFilterFields fragment and its nested LocationValue and
 * SelectedLocality objects between JSON and data classes through Apollo's Adapter interface. The
 * outer adapter reads its own keys and hands LocationValue to a nested adapter, which in turn
 * reads a list of SelectedLocality entries. The two adapters that embed another fragment first
 * read their own keys, then rewind the reader and pass the same object to that fragment's adapter.
 * The reader they receive must therefore support rewinding. Writing mirrors reading, and each
 * fragment's output goes into the same object after the named keys.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CatalogLocationFilterFieldsImpl_ResponseAdapter {
  object CatalogLocationFilterFields :
      Adapter<ch.tutti.catalog.fragment.CatalogLocationFilterFields> {
    /**
     * Order matters: each key's position is the index that selectName returns, and the when
     * branches below match on it. filterDescriptionFields has no key here because it is read after
     * the rewind.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
      "placeholder",
      "locationValue",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.CatalogLocationFilterFields {
      var __typename: String? = null
      var placeholder: String? = null
      var locationValue: ch.tutti.catalog.fragment.CatalogLocationFilterFields.LocationValue? = null
      // For {"__typename":"A","placeholder":null,"locationValue":null}, selectName yields 0, 1 and
      // 2, and then a value outside that range ends the loop.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> placeholder = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> locationValue =
              LocationValue.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The fragment's fields are read again from the start of the same object
      reader.rewind()
      val filterDescriptionFields =
          FilterDescriptionFieldsImpl_ResponseAdapter.FilterDescriptionFields.fromJson(reader,
          customScalarAdapters)
      // __typename!! throws if the key never appeared, while placeholder and locationValue stay
      // null when absent.
      return ch.tutti.catalog.fragment.CatalogLocationFilterFields(
        __typename = __typename!!,
        placeholder = placeholder,
        locationValue = locationValue,
        filterDescriptionFields = filterDescriptionFields
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.CatalogLocationFilterFields,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("placeholder")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.placeholder)
      writer.name("locationValue")
      LocationValue.obj().nullable().toJson(writer, customScalarAdapters,
          value.locationValue)
      // This is written with no name of its own after the three keys, so the fragment's output
      // goes into the same object.
      FilterDescriptionFieldsImpl_ResponseAdapter.FilterDescriptionFields.toJson(writer,
          customScalarAdapters, value.filterDescriptionFields)
    }
  }

  object SelectedLocality :
      Adapter<ch.tutti.catalog.fragment.CatalogLocationFilterFields.SelectedLocality> {
    val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.CatalogLocationFilterFields.SelectedLocality {
      var __typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The fragment's fields are read again from the start of the same object
      reader.rewind()
      val localityFields =
          LocalityFieldsImpl_ResponseAdapter.LocalityFields.fromJson(reader, customScalarAdapters)
      // __typename!! fails when the key is absent, while localityFields comes entirely from the
      // fragment adapter after the rewind.
      return ch.tutti.catalog.fragment.CatalogLocationFilterFields.SelectedLocality(
        __typename = __typename!!,
        localityFields = localityFields
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.CatalogLocationFilterFields.SelectedLocality,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      LocalityFieldsImpl_ResponseAdapter.LocalityFields.toJson(writer, customScalarAdapters,
          value.localityFields)
    }
  }

  object LocationValue :
      Adapter<ch.tutti.catalog.fragment.CatalogLocationFilterFields.LocationValue> {
    val RESPONSE_NAMES: List<String> = listOf(
      "selectedLocalities",
      "radius",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ch.tutti.catalog.fragment.CatalogLocationFilterFields.LocationValue {
      var selectedLocalities:
          List<ch.tutti.catalog.fragment.CatalogLocationFilterFields.SelectedLocality?>? = null
      var radius: Int? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The outer nullable allows a null list and the inner nullable allows null entries, so
          // [null, {...}] gives a two-element list whose first item is null. obj(true) buffers
          // each entry so that SelectedLocality.fromJson can rewind it.
          0 -> selectedLocalities =
              SelectedLocality.obj(true).nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          1 -> radius = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Unlike the other two adapters there is no rewind here, since LocationValue embeds no
      // fragment, and missing keys simply stay null.
      return ch.tutti.catalog.fragment.CatalogLocationFilterFields.LocationValue(
        selectedLocalities = selectedLocalities,
        radius = radius
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.fragment.CatalogLocationFilterFields.LocationValue,
    ) {
      writer.name("selectedLocalities")
      SelectedLocality.obj(true).nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.selectedLocalities)
      writer.name("radius")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.radius)
    }
  }
}
