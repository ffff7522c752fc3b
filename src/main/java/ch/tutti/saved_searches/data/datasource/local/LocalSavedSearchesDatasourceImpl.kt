package ch.tutti.saved_searches.data.datasource.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.saved_searches.data.datasource.local.mapper.SavedSearchEntityToSavedSearchMapper
import ch.tutti.saved_searches.data.datasource.local.mapper.SavedSearchToSavedSearchEntityMapper
import ch.tutti.saved_searches.data.datasource.local.model.SavedSearchEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject

private val SAVED_SEARCHES_KEY = stringPreferencesKey("saved-searches")

/**
 * Keeps the saved searches as one JSON array of [SavedSearchEntity] in the preferences data store.
 */
internal class LocalSavedSearchesDatasourceImpl(
    private val dataStore: DataStore<Preferences>,
    private val savedSearchToEntityMapper: SavedSearchToSavedSearchEntityMapper,
    private val entityToSavedSearchMapper: SavedSearchEntityToSavedSearchMapper,
) : LocalSavedSearchesDatasource {

    override suspend fun setSavedSearches(savedSearches: List<SavedSearch>): Result<Unit> =
        update { savedSearches.map { savedSearchToEntityMapper(it) } }

    override suspend fun createSavedSearch(savedSearch: SavedSearch): Result<Unit> =
        update { entities -> listOf(savedSearchToEntityMapper(savedSearch)) + entities.filter { it.id != savedSearch.id.value } }

    override suspend fun deleteSavedSearch(savedSearchID: String): Result<Unit> =
        update { entities -> entities.filter { it.id != savedSearchID } }

    override fun getSavedSearches(): Flow<List<SavedSearch>> =
        dataStore.data.map { preferences -> preferences.entities().map { entityToSavedSearchMapper(it) } }

    /** The number of saved searches that have unread results. */
    override fun getTotalNumberOfUpdates(): Flow<Int> =
        dataStore.data.map { preferences -> preferences.entities().count { it.numberOfUnreadResultsLabel != null } }

    override suspend fun markReadSavedSearch(savedSearchID: String): Result<Unit> =
        update { entities -> entities.map { if (it.id == savedSearchID) it.copy(numberOfUnreadResultsLabel = null) else it } }

    private suspend fun update(transform: (List<SavedSearchEntity>) -> List<SavedSearchEntity>): Result<Unit> =
        runCatching {
            dataStore.edit { preferences ->
                preferences[SAVED_SEARCHES_KEY] = transform(preferences.entities()).toJson()
            }
            Unit
        }

    private fun Preferences.entities(): List<SavedSearchEntity> {
        val array = JSONArray(this[SAVED_SEARCHES_KEY] ?: return emptyList())
        return (0 until array.length()).map { array.getJSONObject(it).toEntity() }
    }

    private fun List<SavedSearchEntity>.toJson(): String = JSONArray().also { array ->
        forEach { entity ->
            array.put(
                JSONObject()
                    .put("id", entity.id)
                    .put("searchToken", entity.searchToken)
                    .putOpt("query", entity.query)
                    .putOpt("numberOfUnreadResultsLabel", entity.numberOfUnreadResultsLabel)
                    .putOpt("selectedLocalityNames", entity.selectedLocalityNames?.let { JSONArray(it) })
                    .putOpt("selectedCategoryName", entity.selectedCategoryName)
                    .putOpt("selectedCategoryId", entity.selectedCategoryId)
            )
        }
    }.toString()

    private fun JSONObject.toEntity() = SavedSearchEntity(
        id = getString("id"),
        searchToken = getString("searchToken"),
        query = optStringOrNull("query"),
        numberOfUnreadResultsLabel = optStringOrNull("numberOfUnreadResultsLabel"),
        selectedLocalityNames = optJSONArray("selectedLocalityNames")?.let { names -> (0 until names.length()).map { names.getString(it) } },
        selectedCategoryName = optStringOrNull("selectedCategoryName"),
        selectedCategoryId = optStringOrNull("selectedCategoryId"),
    )

    private fun JSONObject.optStringOrNull(name: String): String? = if (isNull(name)) null else getString(name)
}
