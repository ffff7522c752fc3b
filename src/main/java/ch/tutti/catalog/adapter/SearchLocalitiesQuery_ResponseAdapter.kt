/*
 * Converts the JSON response of the locality search query to SearchLocalitiesQuery.Data and back.
 * Data reads the single "searchLocalities" field as a nullable list of nullable elements and hands
 * each element to SearchLocality. SearchLocality first scans the element for __typename, then
 * rewinds so the LocalityFields fragment adapter can read the same object from its start. Writing
 * works the same way in reverse: __typename is written first, and then the fragment's fields go
 * into the same object.
 */
package ch.tutti.catalog.adapter

import ch.tutti.catalog.SearchLocalitiesQuery
import ch.tutti.catalog.fragment.LocalityFieldsImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

public object SearchLocalitiesQuery_ResponseAdapter {
  public object Data : Adapter<SearchLocalitiesQuery.Data> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchLocalitiesQuery.Data {
      var _searchLocalities: List<SearchLocalitiesQuery.SearchLocality?>? = null
      // Only index 0 ("searchLocalities") is read. If the key is missing, the list stays null.
      while (reader.selectName(RESPONSE_NAMES) == 0) {
        _searchLocalities =
            SearchLocality.obj(true).nullable().list().nullable()
                .fromJson(reader, customScalarAdapters)
      }

      return SearchLocalitiesQuery.Data(
        searchLocalities = _searchLocalities
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchLocalitiesQuery.Data,
    ) {
      writer.name("searchLocalities")
      SearchLocality.obj(true).nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.searchLocalities)
    }

    /**
     * The order of this list sets the indices that selectName returns, and fromJson relies on
     * "searchLocalities" being at index 0.
     */
    public val RESPONSE_NAMES: List<String> = listOf(
      "searchLocalities",
    )
  }

  public object SearchLocality : Adapter<SearchLocalitiesQuery.SearchLocality> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchLocalitiesQuery.SearchLocality {
      var __typename: String? = null
      // This scan reads only __typename; all other keys are left to the fragment adapter.
      while (reader.selectName(RESPONSE_NAMES) == 0) {
        __typename = StringAdapter.fromJson(reader, customScalarAdapters)
      }
      // Resetting the reader to the start of the buffered object lets the fragment see every key,
      // including the ones passed over above.
      reader.rewind()
      val localityFields = LocalityFieldsImpl_ResponseAdapter.LocalityFields.fromJson(reader,
          customScalarAdapters)

      return SearchLocalitiesQuery.SearchLocality(
        __typename = __typename!!,
        localityFields = localityFields
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchLocalitiesQuery.SearchLocality,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // The fragment writes its fields into the same object after __typename, with no nested name,
      // so the output stays flat.
      LocalityFieldsImpl_ResponseAdapter.LocalityFields.toJson(writer, customScalarAdapters,
          value.localityFields)
    }

    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
    )
  }
}
