/*
 * Lists the fields read for a quick reply: a required label, message body and short label, and a
 * trackingId that may be null.
 */
package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

@StabilityInferred(parameters = 0)
public object quickReplyFieldsSelections {
  /**
   * No __typename or nested selections are read, so every entry is a scalar leaf.
   */
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("label", CompiledNotNullType(GraphQLString.type)).
          build(),
      CompiledField.Builder("messageBody", CompiledNotNullType(GraphQLString.type)).
          build(),
      CompiledField.Builder("shortLabel", CompiledNotNullType(GraphQLString.type)).
          build(),
      CompiledField.Builder("trackingId", GraphQLString.type).
          build(),
  )
}
