package ch.tutti.catalog

import ch.tutti.catalog.adapter.UpdateFiltersQuery_ResponseAdapter
import ch.tutti.catalog.adapter.UpdateFiltersQuery_VariablesAdapter
import ch.tutti.catalog.fragment.CategoryFields
import ch.tutti.catalog.fragment.FilterFields
import ch.tutti.catalog.selections.UpdateFiltersQuerySelections
import ch.tutti.graphql_tutti.type.ListingSearchConstraints
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Fetches the filters, category suggestions, result count and search token for a query, category
 * and constraints (the Apollo operation class for the adapters and selections beside it).
 */
public data class UpdateFiltersQuery(
  public val categoryId: Optional<String?> = Optional.Absent,
  public val query: Optional<String?> = Optional.Absent,
  public val constraints: Optional<ListingSearchConstraints?> = Optional.Absent,
) : Query<UpdateFiltersQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    UpdateFiltersQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  public override fun adapter(): Adapter<Data> = UpdateFiltersQuery_ResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ch.tutti.graphql_tutti.type.Query.type
  )
  .selections(selections = UpdateFiltersQuerySelections.__root)
  .build()

  public data class Data(
    public val searchListingsByQuery: SearchListingsByQuery,
  ) : Query.Data

  public data class SearchListingsByQuery(
    public val selectedCategory: SelectedCategory?,
    public val suggestedCategories: List<SuggestedCategory?>?,
    public val filters: List<Filter?>?,
    public val listings: Listings,
    public val searchToken: String,
  )

  public data class SelectedCategory(
    public val __typename: String,
    public val categoryFields: CategoryFields,
  )

  public data class SuggestedCategory(
    public val __typename: String,
    public val categoryFields: CategoryFields,
  )

  public data class Filter(
    public val __typename: String,
    public val filterFields: FilterFields,
  )

  public data class Listings(
    public val totalCount: Int?,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "7167e56553232e91339dd2299b85e36dd565611707bbd3b6fb423eefffb0fd43"

    public val OPERATION_DOCUMENT: String = """query UpdateFilters(${'$'}categoryId: ID, ${'$'}query: String, ${'$'}constraints: ListingSearchConstraints) { searchListingsByQuery(category: ${'$'}categoryId, constraints: ${'$'}constraints, query: ${'$'}query) { selectedCategory { __typename ...categoryFields } suggestedCategories(first: 2) { __typename ...categoryFields } filters { __typename ...filterFields } listings { totalCount } searchToken } }  fragment categoryFields on Category { categoryID label parent { categoryID label } }  fragment filterDescriptionFields on ListingsFilterDescription { disabled name label }  fragment intervalTypeTextFields on ListingIntervalTypeText { minLimit maxLimit }  fragment intervalTypeSliderFields on ListingIntervalTypeSlider { sliderStart: minLimit sliderEnd: maxLimit }  fragment intervalFilterFields on ListingIntervalFilter { __typename ...filterDescriptionFields intervalType { __typename ... on ListingIntervalTypeText { __typename ...intervalTypeTextFields } ... on ListingIntervalTypeSlider { __typename ...intervalTypeSliderFields } } intervalValue: value { min max } step unit minField { placeholder } maxField { placeholder } }  fragment selectOptionFields on ListingSelectOption { __typename value label }  fragment singleSelectFilterFields on ListingSingleSelectFilter { __typename ...filterDescriptionFields placeholder inline selectedOption: value options { __typename ...selectOptionFields } }  fragment multiSelectFilterFields on ListingMultiSelectFilter { __typename ...filterDescriptionFields placeholder inline selectedOptions: values options { __typename ...selectOptionFields } }  fragment pricingFilterFields on ListingPricingFilter { __typename ...filterDescriptionFields pricingValue: value { min max freeOnly } minField { placeholder } maxField { placeholder } }  fragment localityFields on Locality { localityID name localityType }  fragment catalogLocationFilterFields on ListingLocationFilter { __typename ...filterDescriptionFields placeholder locationValue: value { selectedLocalities { __typename ...localityFields } radius } }  fragment filterFields on ListingFilter { __typename ...filterDescriptionFields ... on ListingIntervalFilter { __typename ...intervalFilterFields } ... on ListingSingleSelectFilter { __typename ...singleSelectFilterFields } ... on ListingMultiSelectFilter { __typename ...multiSelectFilterFields } ... on ListingPricingFilter { __typename ...pricingFilterFields } ... on ListingLocationFilter { __typename ...catalogLocationFilterFields } }"""

    public const val OPERATION_NAME: String = "UpdateFilters"
  }
}
