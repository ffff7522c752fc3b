/*
 * Selects a category's non-null id and label, plus its optional parent with the same two fields.
 */
package ch.tutti.catalog.fragment.selections

import androidx.compose.runtime.internal.StabilityInferred
import ch.tutti.graphql_tutti.type.Category
import ch.tutti.graphql_tutti.type.CategoryID
import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull

@StabilityInferred(parameters = 0)
public object categoryFieldsSelections {
  /**
   * The parent selection stops at id and label and does not select parent again, so only one level
   * of ancestry is requested.
   */
  private val __parent: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "categoryID",
      type = CategoryID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "label",
      type = GraphQLString.type.notNull()
    ).build()
  )

  public val `__root`: List<CompiledSelection> = listOf(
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
    ).selections(__parent).build()
  )
}
