package ch.tutti.catalog.fragment.selections

import ch.tutti.graphql_tutti.type.GraphQLFloat
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledGraphQL
import com.apollographql.apollo3.api.CompiledSelection

public object intervalTypeSliderFieldsSelections {
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("minLimit", CompiledGraphQL._notNull(GraphQLFloat.type)).alias("sliderStart").build(),
      CompiledField.Builder("maxLimit", CompiledGraphQL._notNull(GraphQLFloat.type)).alias("sliderEnd").build(),
  )
}
