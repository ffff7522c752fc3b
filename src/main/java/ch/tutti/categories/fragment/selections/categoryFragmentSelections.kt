/*
 * Describes the GraphQL fields the category fragment selects, as a tree matching the adapter's
 * fields.
 */
package ch.tutti.categories.fragment.selections

import ch.tutti.graphql_tutti.type.Category
import ch.tutti.graphql_tutti.type.CategoryID
import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

object categoryFragmentSelections {
  /**
   * Sub-selection for parent: non-null categoryID and label, the same shape the Parent adapter
   * reads.
   */
  private val __parent: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "categoryID",
      type = CategoryID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "label",
      type = GraphQLString.type.notNull()
    ).build(),
  )

  /**
   * Top-level fields; parent is the only nullable one, since its Category type has no notNull(),
   * and it nests __parent.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "categoryID",
      type = CategoryID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "label",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "parent",
      type = Category.type
    ).selections(__parent).build(),
  )
}
