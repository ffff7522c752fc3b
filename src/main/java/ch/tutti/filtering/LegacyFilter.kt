/*
 * Gives the name of the currently selected category.
 */
package ch.tutti.filtering

interface LegacyFilter {
    fun currentCategoryName(): String
}
