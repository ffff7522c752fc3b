package ch.tutti.catalog.fragment.selections

import ch.tutti.graphql_tutti.type.GraphQLBoolean
import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledGraphQL
import com.apollographql.apollo3.api.CompiledSelection

public object filterDescriptionFieldsSelections {
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("disabled", GraphQLBoolean.type).build(),
      CompiledField.Builder("name", CompiledGraphQL._notNull(GraphQLString.type)).build(),
      CompiledField.Builder("label", CompiledGraphQL._notNull(GraphQLString.type)).build(),
  )
}
