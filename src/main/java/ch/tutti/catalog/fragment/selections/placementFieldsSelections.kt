/*
 * Describes the selection read for ad placements: a list of key/value targeting pairs, a required
 * AFS information object and a list of positions. The afs and positions entries each select
 * __typename plus a fragment, handing their fields to afsInfoSelections and
 * placementPositionFieldsSelections. The key/value pairs are spelled out here.
 */
package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.PlacementsAFSInformation
import ch.tutti.graphql_tutti.type.PlacementsKeyValue
import ch.tutti.graphql_tutti.type.PlacementsPosition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

@StabilityInferred(parameters = 0)
public object placementFieldsSelections {
  /**
   * Each pair has a non-null key, while value is a nullable list of nullable strings, so one key
   * may carry several values or none.
   */
  private val __keyValues: List<CompiledSelection> = listOf(
      CompiledField.Builder("key", CompiledNotNullType(GraphQLString.type)).
          build(),
      CompiledField.Builder("value", CompiledListType(GraphQLString.type)).
          build(),
  )

  private val __afs: List<CompiledSelection> = listOf(
      CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).
          build(),
      CompiledFragment.Builder("PlacementsAFSInformation",listOf("PlacementsAFSInformation")).
          selections(afsInfoSelections.__root).
          build(),
  )

  private val __positions: List<CompiledSelection> = listOf(
      CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).
          build(),
      CompiledFragment.Builder("PlacementsPosition",listOf("PlacementsPosition")).
          selections(placementPositionFieldsSelections.__root).
          build(),
  )

  /**
   * The three child lists above must be declared first, since this list reads them while the
   * object initialises.
   */
  public val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder("keyValues", CompiledListType(PlacementsKeyValue.type)).
          selections(__keyValues).
          build(),
      CompiledField.Builder("afs", CompiledNotNullType(PlacementsAFSInformation.type)).
          selections(__afs).
          build(),
      CompiledField.Builder("positions", CompiledListType(PlacementsPosition.type)).
          selections(__positions).
          build(),
  )
}
