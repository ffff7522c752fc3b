package ch.tutti.saved_searches.data.datasource.local.model

import kotlinx.serialization.Serializable

/**
 * Serializable through kotlinx.serialization; every field except id and searchToken is nullable,
 * so those values may be null.
 */
@Serializable
public data class SavedSearchEntity(
  val id: String,
  val searchToken: String,
  val query: String?,
  val numberOfUnreadResultsLabel: String?,
  val selectedLocalityNames: List<String>?,
  val selectedCategoryName: String?,
  val selectedCategoryId: String?,
)
