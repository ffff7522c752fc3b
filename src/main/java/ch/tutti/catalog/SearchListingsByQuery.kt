package ch.tutti.catalog

import ch.tutti.catalog.adapter.SearchListingsByQuery_ResponseAdapter
import ch.tutti.catalog.adapter.SearchListingsByQuery_VariablesAdapter
import ch.tutti.catalog.fragment.ListingsSearchResultFields
import ch.tutti.catalog.selections.SearchListingsByQuerySelections
import ch.tutti.graphql_tutti.type.ListingSearchConstraints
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

/**
 * Searches listings by free text, category and constraints (the Apollo operation class for the
 * adapters and selections beside it).
 */
public data class SearchListingsByQuery(
  public val categoryId: Optional<String?> = Optional.Absent,
  public val query: Optional<String?> = Optional.Absent,
  public val constraints: Optional<ListingSearchConstraints?> = Optional.Absent,
  public val cursor: Optional<String?> = Optional.Absent,
  public val sort: ListingSortMode,
  public val direction: SortDirection,
  public val imageHeight: Optional<Int?> = Optional.Absent,
  public val includePlacements: Boolean,
  public val includeExtraInfo: Boolean,
  public val placementsVariant: Optional<PlacementsAdVariant?> = Optional.Absent,
) : Query<SearchListingsByQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    SearchListingsByQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  public override fun adapter(): Adapter<Data> = SearchListingsByQuery_ResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ch.tutti.graphql_tutti.type.Query.type
  )
  .selections(selections = SearchListingsByQuerySelections.__root)
  .build()

  public data class Data(
    public val searchListingsByQuery: SearchListingsByQuery_2,
  ) : Query.Data

  public data class SearchListingsByQuery_2(
    public val __typename: String,
    public val listingsSearchResultFields: ListingsSearchResultFields,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "50f61de7cb6ce6e059c2b18e84341abd76796c6a4c8fa84d13b687bb37489c0d"

    public val OPERATION_DOCUMENT: String = """query SearchListingsByQuery(${'$'}categoryId: ID, ${'$'}query: String, ${'$'}constraints: ListingSearchConstraints, ${'$'}cursor: Cursor, ${'$'}sort: ListingSortMode!, ${'$'}direction: SortDirection!, ${'$'}imageHeight: Int, ${'$'}includePlacements: Boolean!, ${'$'}includeExtraInfo: Boolean!, ${'$'}placementsVariant: PlacementsAdVariant) { searchListingsByQuery(category: ${'$'}categoryId, constraints: ${'$'}constraints, query: ${'$'}query) { __typename ...ListingsSearchResultFields } }  fragment categoryFields on Category { categoryID label parent { categoryID label } }  fragment filterDescriptionFields on ListingsFilterDescription { disabled name label }  fragment intervalTypeTextFields on ListingIntervalTypeText { minLimit maxLimit }  fragment intervalTypeSliderFields on ListingIntervalTypeSlider { sliderStart: minLimit sliderEnd: maxLimit }  fragment intervalFilterFields on ListingIntervalFilter { __typename ...filterDescriptionFields intervalType { __typename ... on ListingIntervalTypeText { __typename ...intervalTypeTextFields } ... on ListingIntervalTypeSlider { __typename ...intervalTypeSliderFields } } intervalValue: value { min max } step unit minField { placeholder } maxField { placeholder } }  fragment selectOptionFields on ListingSelectOption { __typename value label }  fragment singleSelectFilterFields on ListingSingleSelectFilter { __typename ...filterDescriptionFields placeholder inline selectedOption: value options { __typename ...selectOptionFields } }  fragment multiSelectFilterFields on ListingMultiSelectFilter { __typename ...filterDescriptionFields placeholder inline selectedOptions: values options { __typename ...selectOptionFields } }  fragment pricingFilterFields on ListingPricingFilter { __typename ...filterDescriptionFields pricingValue: value { min max freeOnly } minField { placeholder } maxField { placeholder } }  fragment localityFields on Locality { localityID name localityType }  fragment catalogLocationFilterFields on ListingLocationFilter { __typename ...filterDescriptionFields placeholder locationValue: value { selectedLocalities { __typename ...localityFields } radius } }  fragment filterFields on ListingFilter { __typename ...filterDescriptionFields ... on ListingIntervalFilter { __typename ...intervalFilterFields } ... on ListingSingleSelectFilter { __typename ...singleSelectFilterFields } ... on ListingMultiSelectFilter { __typename ...multiSelectFilterFields } ... on ListingPricingFilter { __typename ...pricingFilterFields } ... on ListingLocationFilter { __typename ...catalogLocationFilterFields } }  fragment listingFields on Listing { listingID title address formattedPrice images(first: 50) { rendition(height: ${'$'}imageHeight) { src } } timestamp postcodeInformation { canton { name shortName circularIcon { src(format: SVG) } } locationName postcode } highlighted thumbnail { rendition { src } } sellerInfo { publicAccountID alias logo { rendition { src } } } formattedSource }  fragment afsFields on PlacementsAFSAdUnit { adUnitID }  fragment afsInfo on PlacementsAFSInformation { customChannelID styleID adUnits { __typename ...afsFields } }  fragment placementPositionFields on PlacementsPosition { adUnitID(variant: ${'$'}placementsVariant) positionType }  fragment placementFields on PlacementsInformation { keyValues { key value } afs { __typename ...afsInfo } positions { __typename ...placementPositionFields } }  fragment ListingsSearchResultFields on ListingSearchResult { query @include(if: ${'$'}includeExtraInfo) suggestedCategories(first: 2) @include(if: ${'$'}includeExtraInfo) { __typename ...categoryFields } selectedCategory @include(if: ${'$'}includeExtraInfo) { __typename ...categoryFields } filters @include(if: ${'$'}includeExtraInfo) { __typename ...filterFields } galleryListings(first: 15) @include(if: ${'$'}includeExtraInfo) { __typename ...listingFields } listings(after: ${'$'}cursor, sort: ${'$'}sort, direction: ${'$'}direction) { totalCount placements @include(if: ${'$'}includePlacements) { __typename ...placementFields } edges { node { __typename ...listingFields } } pageInfo { hasNextPage endCursor } } searchToken @include(if: ${'$'}includeExtraInfo) }"""

    public const val OPERATION_NAME: String = "SearchListingsByQuery"
  }
}
