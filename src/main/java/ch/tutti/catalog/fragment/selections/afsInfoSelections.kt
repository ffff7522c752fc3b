/*
 * Selects two optional strings, customChannelID and styleID, and a nullable list of ad units, each
 * carrying __typename plus the selection reused from afsFieldsSelections.
 */
package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.PlacementsAFSAdUnit
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

@StabilityInferred(parameters = 0)
public object afsInfoSelections {
  /**
   * __adUnits is declared above __root because __root reads it while the object initializes.
   */
  private val __adUnits: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "PlacementsAFSAdUnit",
      possibleTypes = listOf("PlacementsAFSAdUnit")
    ).selections(afsFieldsSelections.__root).build()
  )

  public val `__root`: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "customChannelID",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "styleID",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "adUnits",
      type = PlacementsAFSAdUnit.type.list()
    ).selections(__adUnits).build()
  )
}
