/*
 * Keeps the last search parameters as one JSON string under a single key in a Preferences
 * DataStore. A write maps the domain object to LastSearchParamsEntity and serializes it with
 * Moshi. The flow maps each DataStore emission back through the same adapter into the domain type.
 * The private functions at the end convert between domain and entity types in both directions.
 */
package ch.tutti.catalog.data.datasource.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.entities.SortingDirection
import ch.tutti.common_domain.entities.SortingMode
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.search.LastSearchParams
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LastSearchLocalDataSourceImpl(
    private val dataStore: DataStore<Preferences>,
    private val moshi: Moshi,
) : LastSearchLocalDataSource {

    /**
     * Lazy, so the adapter is only looked up on the first read or write.
     */
    private val lastSearchEntityAdapter: JsonAdapter<LastSearchParamsEntity> by lazy {
        moshi.adapter(LastSearchParamsEntity::class.java)
    }

    /**
     * Emits null while nothing is stored. Also emits null when the stored text is the JSON literal
     * null, because the second let is then skipped. Malformed JSON makes fromJson throw inside the
     * flow.
     */
    override val lastSearchParamsFlow: Flow<LastSearchParams?> = dataStore.data
        .map { preferences ->
            preferences[LAST_SEARCH_PARAMS_KEY]
                ?.let(lastSearchEntityAdapter::fromJson)
                ?.let(LastSearchParamsEntity::toDomain)
        }

    override suspend fun setLastSearchParams(lastSearchParams: LastSearchParams) {
        // Each call replaces the previous value under the key, so only the latest search is kept.
        dataStore.updateData {
            val json = lastSearchEntityAdapter.toJson(
                lastSearchParams.toEntity(),
            )
            // The existing preferences are copied first, so other keys in the same DataStore are
            // kept.
            it.toMutablePreferences().apply {
                set(
                    key = LAST_SEARCH_PARAMS_KEY,
                    value = json,
                )
            }
        }
    }

    private companion object {
        val LAST_SEARCH_PARAMS_KEY = stringPreferencesKey("LAST_SEARCH_PARAMS_KEY")
    }
}

private fun LastSearchParams.toEntity() = LastSearchParamsEntity(
    query = query?.value,
    categoryId = this.selectedCategory?.id?.value,
    categoryName = this.selectedCategory?.name,
    searchToken = this.searchToken.value,
    sortingMode = this.sortArguments.sortingMode.toEntity(),
    sortingDirection = this.sortArguments.sortingDirection.toEntity(),
)

/**
 * A category is rebuilt only when both id and name were stored. If either one is missing, the
 * search has no selected category.
 */
private fun LastSearchParamsEntity.toDomain(): LastSearchParams = LastSearchParams(
    query = this.query?.let(::Query),
    selectedCategory = if (categoryId != null && categoryName != null) Category(
        id = CategoryId(categoryId),
        name = categoryName,
    ) else null,
    searchToken = SearchToken(this.searchToken),
    sortArguments = SearchSortArguments(
        sortingMode = this.sortingMode.toDomain(),
        sortingDirection = this.sortingDirection.toDomain(),
    ),
)

/**
 * Each when lists every constant and has no else branch, so adding a constant to either enum
 * breaks compilation until all four mappings are updated.
 */
private fun SortingMode.toEntity(): SortingModeEntity = when (this) {
    SortingMode.PRICE -> SortingModeEntity.PRICE
    SortingMode.TIMESTAMP -> SortingModeEntity.TIMESTAMP
    SortingMode.RELEVANCE -> SortingModeEntity.RELEVANCE
}

private fun SortingModeEntity.toDomain(): SortingMode = when (this) {
    SortingModeEntity.PRICE -> SortingMode.PRICE
    SortingModeEntity.TIMESTAMP -> SortingMode.TIMESTAMP
    SortingModeEntity.RELEVANCE -> SortingMode.RELEVANCE
}

private fun SortingDirection.toEntity(): SortingDirectionEntity = when (this) {
    SortingDirection.ASCENDING -> SortingDirectionEntity.ASCENDING
    SortingDirection.DESCENDING -> SortingDirectionEntity.DESCENDING
}

private fun SortingDirectionEntity.toDomain(): SortingDirection = when (this) {
    SortingDirectionEntity.ASCENDING -> SortingDirection.ASCENDING
    SortingDirectionEntity.DESCENDING -> SortingDirection.DESCENDING
}
