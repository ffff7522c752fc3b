/*
 * Lists the two fields read for one ad position, where adUnitID depends on an operation variable.
 */
package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable

@StabilityInferred(parameters = 0)
public object placementPositionFieldsSelections {
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("adUnitID", CompiledNotNullType(GraphQLString.type)).
          arguments(listOf(
        CompiledArgument.Builder("variant", CompiledVariable("placementsVariant")).build()
      )).
          build(),
      CompiledField.Builder("positionType", GraphQLString.type).
          build(),
  )
}
