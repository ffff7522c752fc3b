/*
 * Holds a category's ID, label and optional parent category, itself with ID and label.
 */
package ch.tutti.categories.fragment

import com.apollographql.apollo3.api.Fragment

data class CategoryFragment(
  val categoryID: String,
  val label: String,
  val parent: Parent?,
) : Fragment.Data {
  data class Parent(
    val categoryID: String,
    val label: String,
  )
}
