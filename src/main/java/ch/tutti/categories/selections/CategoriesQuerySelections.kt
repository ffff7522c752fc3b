/*
 * Describes, as Apollo compiled selections, what the categories query fetches: a list of root
 * categories, each with its typename, the shared category fragment fields and its children, nested
 * four levels deep in all. The lists are built from the deepest level upward, so each one can
 * embed the list declared above it.
 */
package ch.tutti.categories.selections

import ch.tutti.categories.fragment.selections.categoryFragmentSelections
import ch.tutti.graphql_tutti.type.Category
import ch.tutti.graphql_tutti.type.GraphQLString
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

object CategoriesQuerySelections {
    /**
     * Deepest level, the fourth tier. It has no children field, so the query stops here and
     * categories below this depth are never requested.
     */
    private val __children2: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "__typename",
        type = CompiledNotNullType(ofType = GraphQLString.type)
      ).build(),
      CompiledFragment.Builder(
        typeCondition = "Category",
        possibleTypes = listOf("Category")
      ).selections(categoryFragmentSelections.__root).build()
    )

    /**
     * Third tier, which nests __children2 as its children. It must stay below __children2 because
     * object properties initialize in declaration order. Moving it above would embed a null list.
     */
    private val __children1: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "__typename",
        type = CompiledNotNullType(ofType = GraphQLString.type)
      ).build(),
      CompiledFragment.Builder(
        typeCondition = "Category",
        possibleTypes = listOf("Category")
      ).selections(categoryFragmentSelections.__root).build(),
      CompiledField.Builder(
        name = "children",
        type = CompiledListType(ofType = Category.type)
      ).selections(__children2).build()
    )

    /**
     * Second tier, which nests __children1 as its children.
     */
    private val __children: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "__typename",
        type = CompiledNotNullType(ofType = GraphQLString.type)
      ).build(),
      CompiledFragment.Builder(
        typeCondition = "Category",
        possibleTypes = listOf("Category")
      ).selections(categoryFragmentSelections.__root).build(),
      CompiledField.Builder(
        name = "children",
        type = CompiledListType(ofType = Category.type)
      ).selections(__children1).build()
    )

    /**
     * Fields selected for each root category: the typename, the category fragment fields and the
     * first level of children.
     */
    private val __categoriesRoot: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "__typename",
        type = CompiledNotNullType(ofType = GraphQLString.type)
      ).build(),
      CompiledFragment.Builder(
        typeCondition = "Category",
        possibleTypes = listOf("Category")
      ).selections(categoryFragmentSelections.__root).build(),
      CompiledField.Builder(
        name = "children",
        type = CompiledListType(ofType = Category.type)
      ).selections(__children).build()
    )

    /**
     * Entry point: the categoriesRoot field, a list of Category whose elements are read with
     * __categoriesRoot.
     */
    val __root: List<CompiledSelection> = listOf(
      CompiledField.Builder(
        name = "categoriesRoot",
        type = CompiledListType(ofType = Category.type)
      ).selections(__categoriesRoot).build()
    )
}
