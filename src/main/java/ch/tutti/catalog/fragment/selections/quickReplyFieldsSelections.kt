package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledGraphQL
import com.apollographql.apollo3.api.CompiledSelection

/**
 * Selections for a quick reply; only trackingId may be null, and the other three are required
 * text.
 */
@StabilityInferred(parameters = 0)
public object quickReplyFieldsSelections {
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("label", CompiledGraphQL._notNull(GraphQLString.type)).
          build(),
      CompiledField.Builder("messageBody", CompiledGraphQL._notNull(GraphQLString.type)).
          build(),
      CompiledField.Builder("shortLabel", CompiledGraphQL._notNull(GraphQLString.type)).
          build(),
      CompiledField.Builder("trackingId", GraphQLString.type).
          build(),
  )
}
