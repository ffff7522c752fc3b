/*
 * Selects one non-null string, adUnitID, for each ad unit that afsInfoSelections pulls in through
 * its PlacementsAFSAdUnit fragment.
 */
package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

@StabilityInferred(parameters = 0)
public object afsFieldsSelections {
  public val `__root`: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "adUnitID",
      type = GraphQLString.type.notNull()
    ).build()
  )
}
