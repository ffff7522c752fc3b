/*
 * Describes the selection tree for a locality search. The searchLocalities field takes an
 * exclusion list and a search term from operation variables and returns a list of Locality
 * objects, each read through the locality fragment. The private per-item selection is declared
 * first because __root embeds it during object initialisation.
 */
package ch.tutti.catalog.selections

import ch.tutti.catalog.fragment.selections.localityFieldsSelections
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.graphql_tutti.type.Locality
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable

public object SearchLocalitiesQuerySelections {
  /**
   * This selection applies to each element of the list, not to the list as a whole, so every
   * returned locality carries its __typename and the fragment's fields.
   */
  private val __searchLocalities: List<CompiledSelection> =
      listOf(
          CompiledField.Builder("__typename", CompiledNotNullType(GraphQLString.type)).build(),
          CompiledFragment.Builder(
                  typeCondition = "Locality",
                  possibleTypes = listOf("Locality"),
              )
              .selections(selections = localityFieldsSelections.__root)
              .build(),
      )

  /**
   * CompiledListType without CompiledNotNullType leaves both the list and its elements nullable.
   * The exclude argument is bound to the excludeIds variable, so the variables excludeIds and
   * search fill the arguments exclude and search.
   */
  public val __root: List<CompiledSelection> =
      listOf(
          CompiledField.Builder(
                  name = "searchLocalities",
                  type = CompiledListType(Locality.type),
              )
              .arguments(
                  listOf(
                      CompiledArgument.Builder(
                              name = "exclude",
                              value =
                                  CompiledVariable(
                                      name = "excludeIds",
                                  ),
                          )
                          .build(),
                      CompiledArgument.Builder(
                              name = "search",
                              value =
                                  CompiledVariable(
                                      name = "search",
                                  ),
                          )
                          .build(),
                  )
              )
              .selections(selections = __searchLocalities)
              .build(),
      )
}
