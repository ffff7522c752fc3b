/*
 * Holds a category's ID and label, plus an optional parent with the same two.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

data class CategoryFields(
  val categoryID: String,
  val label: String,
  val parent: Parent?,
) : Fragment.Data {
  data class Parent(
    val categoryID: String,
    val label: String,
  )
}
