/*
 * Describes one GraphQL query that fetches a page of listing search results for a search token,
 * together with the variables it sends. An Apollo client reads id(), document() and name() to
 * build the request and calls serializeVariables to write the eight constructor values as JSON
 * variables. It then parses the reply through adapter() into Data, whose single
 * SearchListingsByToken carries the ListingsSearchResultFields fragment data. rootField()
 * describes the same selection tree, starting from the schema Query type. The companion constants
 * are fixed, so instances differ only in their variables.
 */
package ch.tutti.catalog

import ch.tutti.catalog.adapter.SearchListingsByTokenQuery_ResponseAdapter
import ch.tutti.catalog.adapter.SearchListingsByTokenQuery_VariablesAdapter
import ch.tutti.catalog.fragment.ListingsSearchResultFields
import ch.tutti.catalog.selections.SearchListingsByTokenQuerySelections
import ch.tutti.graphql_tutti.type.ListingSortMode
import ch.tutti.graphql_tutti.type.PlacementsAdVariant
import ch.tutti.graphql_tutti.type.SortDirection
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import java.io.IOException

public data class SearchListingsByTokenQuery(
  public val token: String,
  public val cursor: Optional<String?> = Optional.Absent,
  public val sort: ListingSortMode,
  public val direction: SortDirection,
  public val imageHeight: Optional<Int?> = Optional.Absent,
  public val includePlacements: Boolean,
  public val includeExtraInfo: Boolean,
  public val placementsVariant: Optional<PlacementsAdVariant?> = Optional.Absent,
) : Query<SearchListingsByTokenQuery.Data> {
  /**
   * Returns the fixed OPERATION_ID and does not depend on any variable value.
   */
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  @Throws(IOException::class)
  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Hands this whole instance to the variables adapter, which writes its properties into the
    // open writer, using customScalarAdapters for any custom scalars.
    SearchListingsByTokenQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() wraps the Data adapter so that it reads the reply's data object into Data.
   */
  public override fun adapter(): Adapter<Data> = SearchListingsByTokenQuery_ResponseAdapter.Data.obj()

  /**
   * Root field named data, typed as the schema Query type, with the selections from
   * SearchListingsByTokenQuerySelections.__root; a new CompiledField is built on each call.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data", 
    type = ch.tutti.graphql_tutti.type.Query.type
  )
  .selections(selections = SearchListingsByTokenQuerySelections.__root)
  .build()

  /**
   * Holds the single top-level field, which is non-null, so a parsed Data always carries a search
   * result.
   */
  public data class Data(
    public val searchListingsByToken: SearchListingsByToken,
  ) : Query.Data

  /**
   * __typename is kept next to the fragment data because the document selects it alongside
   * ...ListingsSearchResultFields, and every other result field is read through
   * listingsSearchResultFields.
   */
  public data class SearchListingsByToken(
    public val __typename: String,
    public val listingsSearchResultFields: ListingsSearchResultFields,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "22eb26834fd0e9003db317581cee5022abb90614b830dc7923bedda004518498"

    /**
     * ${'$'} inserts a literal dollar sign, since a bare $ would start a Kotlin string template.
     * The text fixes list sizes: images(first: 50), galleryListings(first: 15) and
     * suggestedCategories(first: 2). $imageHeight reaches only the rendition of listing images,
     * not thumbnails or logos, and $placementsVariant feeds adUnitID(variant:).
     */
    public val OPERATION_DOCUMENT: String = "query SearchListingsByToken(${'$'}token: SearchToken!, " +
        """${'$'}cursor: Cursor, ${'$'}sort: ListingSortMode!, ${'$'}direction: SortDirection!, ${'$'}imageHeight: Int, ${'$'}includePlacements: Boolean!, ${'$'}includeExtraInfo: Boolean!, ${'$'}placementsVariant: PlacementsAdVariant) { searchListingsByToken(token: ${'$'}token) { __typename ...ListingsSearchResultFields } }  fragment categoryFields on Category { categoryID label parent { categoryID label } }  fragment filterDescriptionFields on ListingsFilterDescription { disabled name label }  fragment intervalTypeTextFields on ListingIntervalTypeText { minLimit maxLimit }  fragment intervalTypeSliderFields on ListingIntervalTypeSlider { sliderStart: minLimit sliderEnd: maxLimit }  fragment intervalFilterFields on ListingIntervalFilter { __typename ...filterDescriptionFields intervalType { __typename ... on ListingIntervalTypeText { __typename ...intervalTypeTextFields } ... on ListingIntervalTypeSlider { __typename ...intervalTypeSliderFields } } intervalValue: value { min max } step unit minField { placeholder } maxField { placeholder } }  fragment selectOptionFields on ListingSelectOption { __typename value label }  fragment singleSelectFilterFields on ListingSingleSelectFilter { __typename ...filterDescriptionFields placeholder inline selectedOption: value options { __typename ...selectOptionFields } }  fragment multiSelectFilterFields on ListingMultiSelectFilter { __typename ...filterDescriptionFields placeholder inline selectedOptions: values options { __typename ...selectOptionFields } }  fragment pricingFilterFields on ListingPricingFilter { __typename ...filterDescriptionFields pricingValue: value { min max freeOnly } minField { placeholder } maxField { placeholder } }  fragment localityFields on Locality { localityID name localityType }  fragment catalogLocationFilterFields on ListingLocationFilter { __typename ...filterDescriptionFields placeholder locationValue: value { selectedLocalities { __typename ...localityFields } radius } }  fragment filterFields on ListingFilter { __typename ...filterDescriptionFields ... on ListingIntervalFilter { __typename ...intervalFilterFields } ... on ListingSingleSelectFilter { __typename ...singleSelectFilterFields } ... on ListingMultiSelectFilter { __typename ...multiSelectFilterFields } ... on ListingPricingFilter { __typename ...pricingFilterFields } ... on ListingLocationFilter { __typename ...catalogLocationFilterFields } }  fragment listingFields on Listing { listingID title address formattedPrice images(first: 50) { rendition(height: ${'$'}imageHeight) { src } } timestamp postcodeInformation { canton { name shortName circularIcon { src(format: SVG) } } locationName postcode } highlighted thumbnail { rendition { src } } sellerInfo { publicAccountID alias logo { rendition { src } } } formattedSource }  fragment afsFields on PlacementsAFSAdUnit { adUnitID }  fragment afsInfo on PlacementsAFSInformation { customChannelID styleID adUnits { __typename ...afsFields } }  fragment placementPositionFields on PlacementsPosition { adUnitID(variant: ${'$'}placementsVariant) positionType }  fragment placementFields on PlacementsInformation { keyValues { key value } afs { __typename ...afsInfo } positions { __typename ...placementPositionFields } }  fragment ListingsSearchResultFields on ListingSearchResult { query @include(if: ${'$'}includeExtraInfo) suggestedCategories(first: 2) @include(if: ${'$'}includeExtraInfo) { __typename ...categoryFields } selectedCategory @include(if: ${'$'}includeExtraInfo) { __typename ...categoryFields } filters @include(if: ${'$'}includeExtraInfo) { __typename ...filterFields } galleryListings(first: 15) @include(if: ${'$'}includeExtraInfo) { __typename ...listingFields } listings(after: ${'$'}cursor, sort: ${'$'}sort, direction: ${'$'}direction) { totalCount placements @include(if: ${'$'}includePlacements) { __typename ...placementFields } edges { node { __typename ...listingFields } } pageInfo { hasNextPage endCursor } } searchToken @include(if: ${'$'}includeExtraInfo) }"""

    /**
     * Matches the operation name declared at the start of OPERATION_DOCUMENT, and name() returns
     * it.
     */
    public const val OPERATION_NAME: String = "SearchListingsByToken"
  }
}
