/*
 * Reads and writes the JSON response of SearchListingsByQuery. Data expects a non-null
 * searchListingsByQuery object and passes it, buffered, to the SearchListingsByQuery adapter. That
 * adapter takes __typename, then rewinds so the ListingsSearchResultFields fragment parses the
 * whole object a second time. The Kotlin type for the nested object is SearchListingsByQuery_2,
 * and its full class path is spelled out because this file declares an adapter object with the
 * same short name, SearchListingsByQuery.
 */
package ch.tutti.catalog.adapter

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.catalog.fragment.ListingsSearchResultFieldsImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

@StabilityInferred(parameters = 1)
public object SearchListingsByQuery_ResponseAdapter {

  @StabilityInferred(parameters = 0)
  public object Data : Adapter<ch.tutti.catalog.SearchListingsByQuery.Data> {

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.SearchListingsByQuery.Data {
      var searchListingsByQuery: ch.tutti.catalog.SearchListingsByQuery.SearchListingsByQuery_2? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // There is no nullable() wrapper here, so the field is read as a required object.
          0 -> searchListingsByQuery = SearchListingsByQuery.obj(true).fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // The !! throws when the response lacked searchListingsByQuery, because the loop leaves the
      // variable null in that case.
      return ch.tutti.catalog.SearchListingsByQuery.Data(
        searchListingsByQuery = searchListingsByQuery!!
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.SearchListingsByQuery.Data,
    ) {
      writer.name("searchListingsByQuery")
      SearchListingsByQuery.obj(true).toJson(writer, customScalarAdapters,
          value.searchListingsByQuery)
    }

    public val RESPONSE_NAMES: List<String> = listOf("searchListingsByQuery")
  }

  @StabilityInferred(parameters = 0)
  public object SearchListingsByQuery : Adapter<ch.tutti.catalog.SearchListingsByQuery.SearchListingsByQuery_2> {

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ch.tutti.catalog.SearchListingsByQuery.SearchListingsByQuery_2 {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The fragment adapter reads the same object again from its start
      reader.rewind()
      // The rewind works only because Data read this object through obj(true), which buffers it.
      // The fragment adapter then sees __typename again, along with its own fields.
      val listingsSearchResultFields = ListingsSearchResultFieldsImpl_ResponseAdapter.ListingsSearchResultFields.fromJson(reader, customScalarAdapters)

      return ch.tutti.catalog.SearchListingsByQuery.SearchListingsByQuery_2(
        __typename = __typename!!,
        listingsSearchResultFields = listingsSearchResultFields
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ch.tutti.catalog.SearchListingsByQuery.SearchListingsByQuery_2,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // The fragment fields follow __typename inside the object that obj(true) opened for this
      // value.
      ListingsSearchResultFieldsImpl_ResponseAdapter.ListingsSearchResultFields.toJson(writer, customScalarAdapters, value.listingsSearchResultFields)
    }

    public val RESPONSE_NAMES: List<String> = listOf("__typename")
  }
}
