/*
 * Describes a GraphQL query that fetches one listing by its item ID, in the shape the Apollo
 * runtime expects. The runtime reads id, document and name to identify and send the operation,
 * calls serializeVariables to write itemId, and uses adapter to parse the response into Data.
 * Data's listing is nullable, and its fields are read into the ListingDetailsFields fragment.
 */
package ch.tutti.catalog

import ch.tutti.catalog.adapter.GetListingDetailsQuery_ResponseAdapter
import ch.tutti.catalog.adapter.GetListingDetailsQuery_VariablesAdapter
import ch.tutti.catalog.fragment.ListingDetailsFields
import ch.tutti.catalog.selections.GetListingDetailsQuerySelections

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Query to fetch Listing Details by ID
 */
data class GetListingDetailsQuery(
  val itemId: String,
) : Query<GetListingDetailsQuery.Data> {
  /**
   * Returns the fixed OPERATION_ID, so every instance reports the same identifier whatever its
   * itemId.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
    // Writes this instance's itemId, which the query text declares as a non-null ListingID.
    GetListingDetailsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the Data adapter so it reads a JSON object.
   */
  override fun adapter(): Adapter<Data> = GetListingDetailsQuery_ResponseAdapter.Data.obj()

  /**
   * Roots the selection tree at a field named data, typed as the schema's Query type.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ch.tutti.graphql_tutti.type.Query.type
  )
    .selections(GetListingDetailsQuerySelections.__root)
    .build()

  public data class Data(
    val listing: Listing?,
  ) : Query.Data

  /**
   * __typename sits beside the fragment because the query text asks for it next to
   * ...listingDetailsFields.
   */
  public data class Listing(
    val __typename: String,
    val listingDetailsFields: ListingDetailsFields,
  )

  companion object {
    const val OPERATION_ID: String = "dcfcf68d4ae3b256e2bc2616d368ad1dc58d2a34c68f7f7e6fff90cf6f980a27"

    /**
     * ${'$'} puts a literal dollar sign into the text so Kotlin does not read $itemId as a
     * template. The text includes each fragment that listingDetailsFields uses, and limits images
     * to 50 and similarListings to 10.
     */
    val OPERATION_DOCUMENT: String
      get() = "query GetListingDetails(${'$'}itemId: ListingID!) { listing(listingID: ${'$'}itemId) { __typename ...listingDetailsFields } }  fragment quickReplyFields on ListingsQuickReplyOption { label messageBody shortLabel trackingId }  fragment externalPlatformFields on ListingExternalPlatform { externalURL label logoURL }  fragment similarListingFields on Listing { listingID title formattedPrice thumbnail { rendition { src } } sellerInfo { publicAccountID } }  fragment listingDetailsFields on Listing { listingID body address formattedPrice formattedSource highlighted images(first: 50) { rendition { src } } language phoneInfo { isMobile phoneHash } postcodeInformation { canton { name shortName circularIcon { src(format: SVG) } } locationName postcode } primaryCategory { categoryID label parent { categoryID label } } properties { __typename ... on ListingPropertyText { listingPropertyID label text } } replyInfo { __typename ... on ListingTextReply { quickReplies { __typename ...quickReplyFields } } ... on ListingExternalTextReply { quickReplies { __typename ...quickReplyFields } externalPlatform { __typename ...externalPlatformFields } } ... on ListingExternalLinkReply { externalPlatform { __typename ...externalPlatformFields } } } sellerInfo { publicAccountID alias logo { rendition { src } } } thumbnail { rendition { src } } timestamp title externalURL similarListings(first: 10) { edges { node { __typename ...similarListingFields } } } }"

    const val OPERATION_NAME: String = "GetListingDetails"
  }
}
