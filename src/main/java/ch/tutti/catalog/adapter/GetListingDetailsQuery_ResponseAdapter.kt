/*
 * Converts the JSON response of GetListingDetailsQuery to and from its Kotlin model. Data reads
 * the single listing field, which may be null, and hands the nested object to Listing. Listing
 * reads __typename, then rewinds the reader so the ListingDetailsFields fragment adapter can read
 * its own fields from the same object. Writing follows the same path: __typename first, then the
 * fragment's fields into that same JSON object.
 */
package ch.tutti.catalog.adapter

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.catalog.GetListingDetailsQuery
import ch.tutti.catalog.fragment.ListingDetailsFieldsImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@StabilityInferred(parameters = 1)
public object GetListingDetailsQuery_ResponseAdapter {

  @StabilityInferred(parameters = 0)
  public object Data : Adapter<GetListingDetailsQuery.Data> {

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetListingDetailsQuery.Data {
      var listing: GetListingDetailsQuery.Listing? = null
      // Only index 0 is handled, and any other result from selectName ends the loop; listing stays
      // null if its name never came.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the nested object so that Listing's rewind can re-read it, and
          // nullable() turns a JSON null into a null listing.
          0 -> listing = Listing.obj(true).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return GetListingDetailsQuery.Data(
        listing = listing
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetListingDetailsQuery.Data,
    ) {
      writer.name("listing")
      Listing.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.listing)
    }

    public val RESPONSE_NAMES: List<String> = listOf("listing")
  }

  @StabilityInferred(parameters = 0)
  public object Listing : Adapter<GetListingDetailsQuery.Listing> {

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetListingDetailsQuery.Listing {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // The fragment adapter reads the same object again from its start
      reader.rewind()
      val listingDetailsFields = ListingDetailsFieldsImpl_ResponseAdapter.ListingDetailsFields.fromJson(reader, customScalarAdapters)

      // The !! throws if the object had no __typename, so a listing without it fails to parse.
      return GetListingDetailsQuery.Listing(
        __typename = __typename!!,
        listingDetailsFields = listingDetailsFields
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetListingDetailsQuery.Listing,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // Writes the fragment's fields into the same object after __typename, with no nested object
      // of their own.
      ListingDetailsFieldsImpl_ResponseAdapter.ListingDetailsFields.toJson(writer, customScalarAdapters, value.listingDetailsFields)
    }

    public val RESPONSE_NAMES: List<String> = listOf("__typename")
  }
}
