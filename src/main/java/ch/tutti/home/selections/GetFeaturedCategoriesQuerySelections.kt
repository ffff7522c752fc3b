/*
 * Builds the root selection for the featured-categories query: a nullable list field
 * categoriesFeatured whose elements request __typename and reuse the shared featured category
 * fields through an inline fragment on Category.
 */
package ch.tutti.home.selections

import ch.tutti.graphql_tutti.type.Category
import ch.tutti.graphql_tutti.type.GraphQLString
import ch.tutti.home.fragment.selections.FeaturedCategoryFieldsSelections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull

object GetFeaturedCategoriesQuerySelections {
  /**
   * __typename lets each response object be matched against possibleTypes, so the fragment fields
   * apply only to objects typed Category.
   */
  private val __categoriesFeatured: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Category",
      possibleTypes = listOf(
        "Category"
      )
    ).selections(FeaturedCategoryFieldsSelections.__root).build()
  )

  /**
   * Neither the list nor its elements carry notNull, so both may be null.
   */
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "categoriesFeatured",
      type = Category.type.list()
    ).selections(__categoriesFeatured).build()
  )
}
