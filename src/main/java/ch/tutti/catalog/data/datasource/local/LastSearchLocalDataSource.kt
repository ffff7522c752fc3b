/*
 * Contract for saving the last search parameters and observing them as a flow of nullable values.
 */
package ch.tutti.catalog.data.datasource.local

import ch.tutti.common_domain.entities.search.LastSearchParams

import kotlinx.coroutines.flow.Flow

interface LastSearchLocalDataSource {
    val lastSearchParamsFlow: Flow<LastSearchParams?>

    suspend fun setLastSearchParams(lastSearchParams: LastSearchParams)
}
