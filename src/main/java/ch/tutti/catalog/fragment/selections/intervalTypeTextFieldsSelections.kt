package ch.tutti.catalog.fragment.selections

import ch.tutti.graphql_tutti.type.GraphQLFloat
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

public object intervalTypeTextFieldsSelections {
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("minLimit", GraphQLFloat.type).build(),
      CompiledField.Builder("maxLimit", GraphQLFloat.type).build(),
  )
}
