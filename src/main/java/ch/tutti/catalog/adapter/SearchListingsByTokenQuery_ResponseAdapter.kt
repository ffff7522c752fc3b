/*
 * Maps the JSON response of SearchListingsByTokenQuery to and from Kotlin objects, in the same way
 * the SearchListingsByQuery response is handled. Data requires one searchListingsByToken object
 * and reads it through a buffered wrapper. SearchListingsByToken takes __typename, rewinds, and
 * lets the ListingsSearchResultFields fragment adapter read the same object again, so both search
 * responses carry the same fragment data. Writing puts __typename and the fragment fields side by
 * side in one object.
 */
package ch.tutti.catalog.adapter

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.catalog.SearchListingsByTokenQuery
import ch.tutti.catalog.fragment.ListingsSearchResultFieldsImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

@StabilityInferred(parameters = 1)
public object SearchListingsByTokenQuery_ResponseAdapter {

  @StabilityInferred(parameters = 0)
  public object Data : Adapter<SearchListingsByTokenQuery.Data> {

    /**
     * The positions in this list are the numbers that selectName returns and the when branches
     * match; only index 0 exists.
     */
    public val RESPONSE_NAMES: List<String> = listOf("searchListingsByToken")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchListingsByTokenQuery.Data {
      var searchListingsByToken: SearchListingsByTokenQuery.SearchListingsByToken? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the object, which the nested adapter needs for its rewind.
          0 -> searchListingsByToken = SearchListingsByToken.obj(true).fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // Throws if the response had no searchListingsByToken key, because the field is required.
      return SearchListingsByTokenQuery.Data(
        searchListingsByToken = searchListingsByToken!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchListingsByTokenQuery.Data,
    ) {
      writer.name("searchListingsByToken")
      SearchListingsByToken.obj(true).toJson(writer, customScalarAdapters,
          value.searchListingsByToken)
    }
  }

  @StabilityInferred(parameters = 0)
  public object SearchListingsByToken : Adapter<SearchListingsByTokenQuery.SearchListingsByToken> {

    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchListingsByTokenQuery.SearchListingsByToken {
      // Stays null only if no __typename name came before the loop ended, and then the !! below
      // throws.
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The fragment adapter reads the same object again from its start
      reader.rewind()
      // Reads from the rewound start, so the fragment adapter sees every field of the object,
      // including those already read above.
      val listingsSearchResultFields = ListingsSearchResultFieldsImpl_ResponseAdapter.ListingsSearchResultFields.fromJson(reader,
          customScalarAdapters)
      return SearchListingsByTokenQuery.SearchListingsByToken(
        __typename = __typename!!,
        listingsSearchResultFields = listingsSearchResultFields,
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchListingsByTokenQuery.SearchListingsByToken,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // No object boundary is written here; the fragment's fields land in the object that the
      // buffered wrapper opened.
      ListingsSearchResultFieldsImpl_ResponseAdapter.ListingsSearchResultFields.toJson(writer,
          customScalarAdapters, value.listingsSearchResultFields)
    }
  }
}
