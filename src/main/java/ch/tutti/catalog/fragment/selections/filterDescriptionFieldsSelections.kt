package ch.tutti.catalog.fragment.selections

import ch.tutti.graphql_tutti.type.GraphQLBoolean
import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

public object filterDescriptionFieldsSelections {
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("disabled", GraphQLBoolean.type).build(),
      CompiledField.Builder("name", CompiledNotNullType(GraphQLString.type)).build(),
      CompiledField.Builder("label", CompiledNotNullType(GraphQLString.type)).build(),
  )
}
