package ch.tutti.catalog.fragment.selections

import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledGraphQL
import com.apollographql.apollo3.api.CompiledSelection

public object externalPlatformFieldsSelections {
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("externalURL", CompiledGraphQL._notNull(GraphQLString.type)).build(),
      CompiledField.Builder("label", CompiledGraphQL._notNull(GraphQLString.type)).build(),
      CompiledField.Builder("logoURL", GraphQLString.type).build(),
  )
}
