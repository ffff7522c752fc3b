package ch.tutti.catalog.fragment.selections

import ch.tutti.graphql_tutti.type.GraphQLFloat
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.ListingIntervalFilterField
import ch.tutti.graphql_tutti.type.ListingIntervalType
import ch.tutti.graphql_tutti.type.ListingIntervalValue
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

public object intervalFilterFieldsSelections {
  private val __intervalType: List<CompiledSelection> = listOf(
      CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).build(),
      CompiledFragment.Builder("ListingIntervalTypeText", listOf("ListingIntervalTypeText")).
          selections(listOf(
              CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).build(),
              CompiledFragment.Builder("ListingIntervalTypeText", listOf("ListingIntervalTypeText")).
                  selections(intervalTypeTextFieldsSelections.__root).build(),
          )).build(),
      CompiledFragment.Builder("ListingIntervalTypeSlider", listOf("ListingIntervalTypeSlider")).
          selections(listOf(
              CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).build(),
              CompiledFragment.Builder("ListingIntervalTypeSlider", listOf("ListingIntervalTypeSlider")).
                  selections(intervalTypeSliderFieldsSelections.__root).build(),
          )).build(),
  )

  private val __value: List<CompiledSelection> = listOf(
      CompiledField.Builder("min", GraphQLFloat.type).build(),
      CompiledField.Builder("max", GraphQLFloat.type).build(),
  )

  private val __placeholder: List<CompiledSelection> = listOf(
      CompiledField.Builder("placeholder", GraphQLString.type).build(),
  )

  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).build(),
      CompiledFragment.Builder("ListingsFilterDescription", listOf("ListingIntervalFilter", "ListingLocationFilter", "ListingMultiSelectFilter", "ListingPricingFilter", "ListingSingleSelectFilter")).
          selections(filterDescriptionFieldsSelections.__root).build(),
      CompiledField.Builder("intervalType", CompiledNotNullType(ListingIntervalType.type)).
          selections(__intervalType).build(),
      CompiledField.Builder("value", ListingIntervalValue.type).alias("intervalValue").
          selections(__value).build(),
      CompiledField.Builder("step", GraphQLFloat.type).build(),
      CompiledField.Builder("unit", GraphQLString.type).build(),
      CompiledField.Builder("minField", ListingIntervalFilterField.type).selections(__placeholder).build(),
      CompiledField.Builder("maxField", ListingIntervalFilterField.type).selections(__placeholder).build(),
  )
}
