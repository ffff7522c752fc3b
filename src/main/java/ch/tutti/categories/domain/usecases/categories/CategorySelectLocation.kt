/*
 * Places a leaf category can be picked from, tracked as text.
 */
package ch.tutti.categories.domain.usecases.categories

enum class CategorySelectLocation(val value: String) {
  CATEGORY_PANEL("category panel"),
  FILTER_PANEL("filter panel");
}
