/*
 * Lists the three scalar fields of the locality fragment: an ID, a name and a type.
 */
package ch.tutti.catalog.fragment.selections

import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.LocalityID
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

public object localityFieldsSelections {
  /**
   * `localityID` and `name` are non-null, while `localityType` is a nullable plain string and not
   * an enum.
   */
  public val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "localityID",
      type = LocalityID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "localityType",
      type = GraphQLString.type
    ).build()
  )
}
