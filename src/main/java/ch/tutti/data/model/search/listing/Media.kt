/*
 * Holds a listing's image names and defaults to an empty list.
 */
package ch.tutti.data.model.search.listing

data class Media(val imageNames: List<String> = emptyList())
