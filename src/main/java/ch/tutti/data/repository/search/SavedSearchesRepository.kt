/*
 * Declares the saved-search operations: list, create, delete, check whether one exists, and fetch,
 * sync or observe counts of new ads, all as Rx types.
 */
package ch.tutti.data.repository.search

import ch.tutti.data.model.search.FieldStateSearch
import ch.tutti.data.model.search.Search
import ch.tutti.data.model.search.SearchUpdate
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface SavedSearchesRepository {

    fun getSavedSearches(): Single<List<FieldStateSearch>>
    fun syncUpdatesCount(): Completable
    fun getSavedSearchUpdates(): Single<List<SearchUpdate>>
    fun observeUpdatesCount(): Observable<Int>
    fun savedSearchExists(searchFormValues: Search): Single<Boolean>
    fun createSavedSearch(searchFormValues: Search): Completable
    fun deleteSavedSearch(searchFormValues: Search): Completable
}
