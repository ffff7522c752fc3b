/*
 * Defines a variable-free GraphQL query that fetches the category tree, from categoriesRoot down
 * three levels of children, with every node carrying the categoryFragment fields. The id, document
 * and name methods return the companion constants. rootField ties the generated selections to the
 * schema's Query type, and adapter parses the response into the nested Data classes.
 */
package ch.tutti.categories

import ch.tutti.categories.adapter.CategoriesQuery_ResponseAdapter
import ch.tutti.categories.fragment.CategoryFragment
import ch.tutti.categories.selections.CategoriesQuerySelections
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

@Suppress("RemoveRedundantQualifierName", "WeakerAccess", "unused")
class CategoriesQuery : Query<CategoriesQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * With no variables, equality and hashing depend only on the class, so any two instances compare
   * equal.
   */
  override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  override fun hashCode(): Int = this::class.hashCode()

  override fun adapter(): Adapter<Data> = CategoriesQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ch.tutti.graphql_tutti.type.Query.type
  )
      .selections(CategoriesQuerySelections.__root)
      .build()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // This operation has no variables.
  }

  /**
   * Both the list and its elements are nullable, so callers must handle a missing root list as
   * well as null entries.
   */
  data class Data(
    val categoriesRoot: List<CategoriesRoot?>?
  ) : Query.Data

  data class CategoriesRoot(
    val __typename: String,
    val children: List<Child?>?,
    val categoryFragment: CategoryFragment
  )

  data class Child(
    val __typename: String,
    val children: List<Child1?>?,
    val categoryFragment: CategoryFragment
  )

  data class Child1(
    val __typename: String,
    val children: List<Child2?>?,
    val categoryFragment: CategoryFragment
  )

  /**
   * Child2 has no children field, which fixes the depth at three levels below the root, matching
   * the document's nesting.
   */
  data class Child2(
    val __typename: String,
    val categoryFragment: CategoryFragment
  )

  companion object {
    const val OPERATION_ID: String =
        "a2685d3153f06fcab78644435fa8f000baf37d3aea951848ef216be78e149ad1"

    /**
     * The selections and response adapter expect exactly these fields, so they have to change
     * together with this text.
     */
    val OPERATION_DOCUMENT: String
      get() = "query Categories { categoriesRoot { __typename ...categoryFragment children { __typename ...categoryFragment children { __typename ...categoryFragment children { __typename ...categoryFragment } } } } }  fragment categoryFragment on Category { categoryID label parent { categoryID label } }"

    const val OPERATION_NAME: String = "Categories"
  }
}
