/*
 * Persists the input field list as a single JSON string in a preferences DataStore and streams it
 * back. set encodes the list with a Moshi adapter and writes it under one key. get maps each
 * DataStore emission to the decoded list, so subscribers see every later write.
 */
package ch.tutti.data.cache.filterconfig

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.rxjava2.RxDataStore
import ch.tutti.api.models.forms.InputFieldDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class FilterConfigDataStoreCache(
    private val dataStore: RxDataStore<Preferences>,
    moshi: Moshi
) : FilterConfigCache {

    /**
     * The parameterized type makes Moshi build an adapter for List<InputFieldDto> instead of a raw
     * List.
     */
    private val moshiAdapter: JsonAdapter<List<InputFieldDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, InputFieldDto::class.java))

    override fun set(inputFieldDtos: List<InputFieldDto>): Completable =
        dataStore
            .updateDataAsync {
                // Copying the current preferences keeps other keys intact; only the filter entry
                // is replaced.
                Single.just(it.toMutablePreferences().apply {
                    this[FILTER_CONFIG_KEY] = moshiAdapter.toJson(inputFieldDtos)
                })
            }
            .ignoreElement()

    /**
     * A missing key and a JSON null both yield an empty list, so subscribers never receive null.
     */
    override fun get(): Flowable<List<InputFieldDto>> =
        dataStore.data().map { prefs ->
            prefs[FILTER_CONFIG_KEY]?.let { json ->
                moshiAdapter.fromJson(json) ?: emptyList()
            } ?: emptyList()
        }

    companion object {
        private val FILTER_CONFIG_KEY = stringPreferencesKey("FILTER_CONFIG_KEY")
    }
}
