package ch.tutti.catalog.fragment.selections

import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

public object externalPlatformFieldsSelections {
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("externalURL", CompiledNotNullType(GraphQLString.type)).build(),
      CompiledField.Builder("label", CompiledNotNullType(GraphQLString.type)).build(),
      CompiledField.Builder("logoURL", GraphQLString.type).build(),
  )
}
