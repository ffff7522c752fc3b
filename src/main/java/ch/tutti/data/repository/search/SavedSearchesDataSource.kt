/*
 * Wraps the saved-searches API and keeps two values in Preferences: a version token and a total of
 * new-ad counts. Creates and deletes send the stored token. getSavedSearches and each successful
 * write refresh it, so a write sends whatever token the last call stored. Both count fetches go
 * through fetchSavedSearchesUpdate, which stores the total, and observeUpdatesCount pushes that
 * stored total to subscribers.
 */
package ch.tutti.data.repository.search

import android.content.SharedPreferences
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.safeOnNext
import ch.tutti.data.api.SavedSearchesApi
import ch.tutti.data.api.response.SavedSearchUpdate
import ch.tutti.common_domain.entities.status.VersionTokenDto
import ch.tutti.data.model.form.FormFieldStateDTO
import ch.tutti.data.model.search.FieldStateSearch
import ch.tutti.data.model.search.RawQuerySearch
import ch.tutti.data.model.search.Search
import ch.tutti.data.model.search.SearchUpdate
import ch.tutti.data.model.search.parametersExcludingSortAndEmpty
import ch.tutti.data.preferences.Preferences
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposables

class SavedSearchesDataSource(
        private val api: SavedSearchesApi,
        private val sessionRepository: SessionRepository,
        private val schedulers: AppSchedulers,
        private val preferences: Preferences
) : SavedSearchesRepository {

    /**
     * Holds the listener from observeUpdatesCount so the disposal action can unregister the same
     * instance; each run of that create block replaces it.
     */
    private lateinit var updatesCountListener: SharedPreferences.OnSharedPreferenceChangeListener

    /**
     * Saves the returned version token as a side effect, then turns each DTO's parameter list into
     * form fields for a FieldStateSearch.
     */
    override fun getSavedSearches(): Single<List<FieldStateSearch>> = api.getSavedSearches()
            .subscribeOn(schedulers.io)
            .doOnSuccess { userSavedSearches ->
                preferences.savedSearchesVersionToken = userSavedSearches.versionToken
            }
            .map {
                it.savedSearches.map { fieldStateSearchDto ->
                    FieldStateSearch(fieldStateSearchDto.parameters.map { field: FormFieldStateDTO -> field.toFormField() })
                }
            }

    /**
     * Runs only for the side effect of storing the total; failures complete silently, with the
     * stored total set to 0 by cacheUpdatesCount.
     */
    override fun syncUpdatesCount(): Completable = fetchSavedSearchesUpdate()
            .ignoreElement()
            .onErrorComplete()

    // Fetch the count of saved searches that have new ad to display
    override fun getSavedSearchUpdates(): Single<List<SearchUpdate>> = fetchSavedSearchesUpdate()
            .flattenAsObservable {
                // Emits one SearchUpdate per entry; the same fetch has already stored the clamped
                // sum, e.g. counts 2, -1 and 5 store 7.
                it.updates
            }
            .map {
                // Negative counts are clamped, so an updateCount of -2 becomes 0.
                SearchUpdate(RawQuerySearch(it.savedSearchId), Math.max(0, it.updateCount))
            }
            .toList()

    // Creates an Observable that emits the stored total count of saved searches with new ads,
    // first immediately and then whenever that stored value changes
    override fun observeUpdatesCount(): Observable<Int> =
            Observable.create<Int> { emitter ->
                emitter.safeOnNext(preferences.totalSavsNotifsCount)
                // Callbacks for other keys are ignored; only a change to this exact key re-reads
                // and emits the stored total.
                updatesCountListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                    if ("main_notification_count" == key)
                        emitter.safeOnNext(preferences.totalSavsNotifsCount)
                }
                preferences.registerOnSharedPreferenceChangeListener(updatesCountListener)
                // With cache() the upstream is subscribed once and shared, so later subscribers
                // get replayed values instead of registering another listener.
                emitter.setDisposable(Disposables.fromAction { preferences.unregisterOnSharedPreferenceChangeListener(updatesCountListener) })
            }.cache()

    /**
     * Downloads the full list on each call and compares parameter maps with sort and empty values
     * removed, so searches that differ only in sort count as equal.
     */
    override fun savedSearchExists(search: Search): Single<Boolean> = getSavedSearches()
            .map { search -> search.map { it.parametersExcludingSortAndEmpty() } }
            .map { sortedSavedSearchesFormFields ->
                sortedSavedSearchesFormFields.contains(search.parametersExcludingSortAndEmpty())
            }

    /**
     * Sends the stored version token if there is one; a non-null token in the response replaces
     * it.
     */
    override fun createSavedSearch(search: Search): Completable = api.createSavedSearch(search.parameters.addVersionToken())
            .storeVersionToken()
            .subscribeOn(schedulers.io)
            .ignoreElement()

    override fun deleteSavedSearch(search: Search): Completable = api.deleteSavedSearch(search.parameters.addVersionToken())
            .storeVersionToken()
            .subscribeOn(schedulers.io)
            .ignoreElement()

    /**
     * Calls API to get the saved searches count and store the value locally if successful
     */
    private fun fetchSavedSearchesUpdate(): Single<SavedSearchUpdate> = api.getSavedSearchesUpdate()
            .subscribeOn(schedulers.io)
            .cacheUpdatesCount()

    /**
     * Works on a copy, so the caller's map is unchanged; an empty stored token adds no
     * version_token entry.
     */
    private fun Map<String, String>.addVersionToken(): Map<String, String> {
        val mutableParams: MutableMap<String, String> = toMutableMap()
        preferences.savedSearchesVersionToken.takeIf { it.isNotEmpty() }?.let { versionToken ->
            mutableParams["version_token"] = versionToken
        }
        return mutableParams
    }

    private fun Single<VersionTokenDto>.storeVersionToken(): Single<VersionTokenDto> =
            doOnSuccess { token ->
                token.versionToken?.let { newToken ->
                    preferences.savedSearchesVersionToken = newToken
                }
            }

    /**
     * Stores the the total count of saved searches with new ads to display.
     * If the API call failed, cache the default value of 0
     */
    private fun Single<SavedSearchUpdate>.cacheUpdatesCount(): Single<SavedSearchUpdate> =
            doOnSuccess { savedSearchUpdates ->
                preferences.totalSavsNotifsCount = savedSearchUpdates.updates.map { Math.max(0, it.updateCount) }.sum()
            }.doOnError {
                // Only records 0; the error still reaches the subscriber.
                preferences.totalSavsNotifsCount = 0
            }
}
